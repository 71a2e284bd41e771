/*
 * Accepts text only when it parses as a decimal integer of at least 64. Non-numeric, empty or
 * out-of-range input yields false.
 */
package com.lf.battman.gui;

import com.lf.commons.gui.TextValidator;

import javax.swing.text.JTextComponent;

class MinimumValueValidator implements TextValidator {
	
	final AppMenuHandler owner;

	MinimumValueValidator(final AppMenuHandler owner) {
		this.owner = owner;
	}

	@Override
	public boolean isValid(JTextComponent j) {
		try {
			return Integer.parseInt(j.getText()) >= 64;
		} catch (final Exception e) {
			return false;
		}
	}
}
