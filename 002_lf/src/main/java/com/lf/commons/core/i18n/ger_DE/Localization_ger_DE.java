package com.lf.commons.core.i18n.ger_DE;

import com.lf.commons.i18n.h;
import com.lf.commons.i18n.spi.Localization;

final public class Localization_ger_DE implements Localization {

	@Override
	public h getLocale() {
		return new h("ger","DE");
	}

}
