/*
 * Checks wildcardToRegex: "?" matches exactly one character, so "mooodel" fails, while brackets,
 * plus and dot stay literal, so "model1+" and "xecore" fail.
 */
package com.gs.vd.eclipse.core.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

public class SearchUtilsIT {

	@Test
	public void questionMarkIsOneCharacterAndTheRestIsLiteral() {
		Pattern p = Pattern.compile(SearchUtils.wildcardToRegex("m?del[1]+.*"));
		assertTrue(p.matcher("model[1]+.ecore").matches());
		assertFalse(p.matcher("mooodel[1]+.ecore").matches());
		assertFalse(p.matcher("model1+.ecore").matches());
		assertFalse(p.matcher("model[1]+xecore").matches());
	}
}
