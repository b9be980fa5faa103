// Stand-in for Pollfish's survey panel positions.
package com.pollfish.constants;

public enum Position {
	/**
	 * Only TOP_RIGHT exists here, whereas Pollfish also defines other panel positions.
	 */
	TOP_RIGHT
}
