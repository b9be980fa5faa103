// Stand-in for Pollfish's listener told that the user closed the survey panel.
package com.pollfish.interfaces;

public interface PollfishClosedListener {
	public void onPollfishClosed();
}
