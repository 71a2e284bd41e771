/*
 * Provides an eng/US locale entry through the Localization service provider interface.
 */
package com.lf.battman.core.i18n.eng_US;

import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.i18n.spi.Localization;

public final class Localization_eng_US implements Localization {
    /**
     * Builds a fresh LocaleEntry on each call.
     */
    @Override
    public LocaleEntry getLocale() { return new LocaleEntry("eng", "US"); }
}
