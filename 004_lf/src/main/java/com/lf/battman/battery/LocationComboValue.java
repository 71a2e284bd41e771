/*
 * Returns the location panel's selected country code as text, whatever cell is asked for; any
 * failure, such as no selection, gives an empty string.
 */
package com.lf.battman.battery;

import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.render.ValueProvider;

import java.awt.Component;

class LocationComboValue implements ValueProvider
{
	final LocationEditorPanel panel;
	
	LocationComboValue(LocationEditorPanel panel) { this.panel = panel; }
	
	@Override
	public String getValue(Object value, int row, int column, Component comp)
	{
		try
		{
			return String.valueOf(((ComboItem)panel.countryCodeBox.getSelectedItem()).getValue());
		}
		catch ( Exception ex ) { return ""; }
	}
}
