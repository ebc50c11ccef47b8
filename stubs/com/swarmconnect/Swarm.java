/*
 * Stand-in for the Swarm SDK's sign-in service: init signs a guest in on the main thread's next
 * turn, then tells each kept login listener.
 */
package com.swarmconnect;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.ArrayList;

public class Swarm {

	private static SwarmActiveUser user;

	/**
	 * appId and appKey are ignored here, while the real SDK uses them to identify the app.
	 */
	public static void init(Activity activity, int appId, String appKey) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				user = new SwarmActiveUser();
				for (SwarmLoginListener listener : new ArrayList<SwarmLoginListener>(SwarmLoginManager.listeners)) {
					listener.userLoggedIn(user);
				}
			}
		});
	}

	public static boolean isLoggedIn() {
		return user != null;
	}
}
