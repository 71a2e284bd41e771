package com.lf.commons.i18n;

/** Translates a code (an ISO 3166 country code) into its display name in a locale. */
public interface Translator {

    String translate(String key, LocaleEntry locale);
}
