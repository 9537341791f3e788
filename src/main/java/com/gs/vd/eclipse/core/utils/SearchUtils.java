package com.gs.vd.eclipse.core.utils;

import java.util.regex.Pattern;

/**
 * helpers for searching by name
 */
public final class SearchUtils {

	/**
	 * prevent instantiation
	 */
	private SearchUtils() {
	}

	/**
	 * convert a wildcard to a regular expression
	 * @param wildcard text where <code>*</code> stands for any run of characters and <code>?</code> for one character
	 * @return the regular expression; every other character is matched literally
	 */
	public static String wildcardToRegex(String wildcard) {
		StringBuilder regex = new StringBuilder();
		// A null wildcard throws NullPointerException; an empty one gives an empty regex, which
		// matches only the empty string.
		for (char c : wildcard.toCharArray()) {
			if (c == '*') {
				regex.append(".*");
			} else if (c == '?') {
				regex.append('.');
			} else {
				// Each character is quoted alone, so '.', '[' or '+' stay literal; "a*" becomes
				// \Qa\E.*
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return regex.toString();
	}
}
