/* Stand-in for the Swarm SDK's SwarmLoginManager: keeps the login listeners that Swarm tells. */
package com.swarmconnect;

import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.ArrayList;
import java.util.List;

public class SwarmLoginManager {

	static final List<SwarmLoginListener> listeners = new ArrayList<SwarmLoginListener>();

	public static void addLoginListener(SwarmLoginListener listener) {
		listeners.add(listener);
	}

	public static void removeLoginListener(SwarmLoginListener listener) {
		listeners.remove(listener);
	}
}
