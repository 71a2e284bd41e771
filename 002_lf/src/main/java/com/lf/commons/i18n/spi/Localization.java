package com.lf.commons.i18n.spi;

import com.lf.commons.i18n.LocaleEntry;

/** The marker service of a localisation package {@code <i18nPackage>.<lang_CC>.Localization_<lang_CC>}. */
public interface Localization {

    LocaleEntry getLocale();
}
