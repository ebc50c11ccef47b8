/* Stand-in for the Swarm SDK's SwarmActiveUser: a plain signed-in user. */
package com.swarmconnect;

public class SwarmActiveUser {
}
