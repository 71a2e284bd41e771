package com.lf.vfslib.core.i18n.ger_DE;

import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.i18n.spi.Localization;

final public class Localization_ger_DE implements Localization {

	@Override
	public LocaleEntry getLocale() {
		return new LocaleEntry("ger","DE");
	}

}
