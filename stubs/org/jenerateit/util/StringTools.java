/*
 * Stand-in for the JENERATE-IT utility library's StringTools, which is not to be had here;
 * holds only what this project calls.
 */
package org.jenerateit.util;

public final class StringTools {

	private StringTools() {
	}

	/**
	 * @return <code>true</code> if the string holds a character other than white space
	 */
	public static boolean isText(String s) {
		return s != null && !s.isBlank();
	}
}
