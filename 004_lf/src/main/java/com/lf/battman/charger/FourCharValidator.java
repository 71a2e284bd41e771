/*
 * Accepts a text component's content only when it is exactly four characters long with no leading
 * or trailing whitespace; the owner passed in is only stored.
 */
package com.lf.battman.charger;

import javax.swing.text.JTextComponent;

import com.lf.commons.gui.TextValidator;

/**
 * this class accepts texts of exactly four characters without leading or
 * trailing whitespace
 */
class FourCharValidator implements TextValidator {
	final UniControlRfidSwitch owner;

	/**
	 * create a new validator object
	 * 
	 * @param owner
	 *                the owner
	 */
	FourCharValidator(UniControlRfidSwitch owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean isValid(final JTextComponent textInput) {
		try {
			final String data = textInput.getText();
			// trim() shortens the string only when it begins or ends with a character at or below
			// a space, so equal lengths mean no such padding. For example, " AB1" trims to 3
			// characters and fails. Any exception, such as a null text, yields false.
			return data.trim().length() >= data.length() && data.length() == 4;
		} catch (final Exception e) {
			return false;
		}
	}

}
