/*
 * Accepts text only if it is at least six characters long and has no leading or trailing
 * whitespace, so "abcdef" passes but " abcdef" fails. Any exception while reading the text counts
 * as invalid.
 */
package com.lf.battman.gui;

import com.lf.commons.gui.TextValidator;

import javax.swing.text.JTextComponent;

final class MinimumLengthValidator implements TextValidator {
	
	MinimumLengthValidator() {

	}

	@Override
	public boolean isValid(JTextComponent j) {
		try {
			final String s = j.getText();
			// reject leading or trailing whitespace
			if (s.trim().length() < s.length())
				return false;
			return s.length() >= 6;
		} catch (final Exception e) {
			return false;
		}
	}
}
