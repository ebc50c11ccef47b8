/* Stand-in for the Swarm SDK's SwarmActivity (sign-in and leaderboards): a plain Activity. */
package com.swarmconnect;

import android.app.Activity;

public class SwarmActivity extends Activity {
}
