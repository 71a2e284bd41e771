package com.lf.commons.license;

import com.lf.commons.i18n.LocaleEntry;

/**
 * One localised licence text.
 */
public class LicenseText {

    private final String title;
    private final LocaleEntry locale;
    private final String text;

    public LicenseText(String title, LocaleEntry locale, String text) {
        this.title = title;
        this.locale = locale;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public LocaleEntry getLocale() {
        return locale;
    }

    public String getText() {
        return text;
    }
}
