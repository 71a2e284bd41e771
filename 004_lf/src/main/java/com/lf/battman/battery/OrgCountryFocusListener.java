/*
 * When the country combo loses focus, fills the organization's country name field with the
 * selected code translated into the current locale, but only if that field is still empty, so a
 * typed name is never overwritten.
 */
package com.lf.battman.battery;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.i18n.I18nServices;
import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.i18n.Translator;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class OrgCountryFocusListener extends FocusAdapter
{
	final OrganizationPanel panel;
	
	OrgCountryFocusListener(OrganizationPanel panel) { this.panel = panel; }
	
	@Override
	public void focusLost(FocusEvent e)
	{
		try
		{
			ComboItem<String> combo = (ComboItem<String>)panel.countryCodeCombo.getSelectedItem();
			// Needs a non-blank selected code and a blank name field; any exception, such as a
			// null value, is printed and the field is left unchanged.
			if ( combo != null && !combo.getValue().trim().isEmpty() && panel.historyField_OGCOUNTRY_I18N.getText().trim().isEmpty() )
			{
				Translator translator = (Translator)I18nServices.getInstance().request(I18nServices.TRANSLATOR);
				LocaleEntry locale = CommonsCore.getInstance().getLocale();
				String label = translator.translate(combo.getValue(), locale);
				panel.historyField_OGCOUNTRY_I18N.setText(label);
			}
		}
		catch ( Exception ex ) { ex.printStackTrace(); }
	}
}
