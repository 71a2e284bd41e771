/*
 * Supplies a fixed ger/DE locale through the commons i18n Localization interface.
 */
package com.lf.battman.core.i18n.ger_DE;

import com.lf.commons.i18n.LocaleEntry;
import com.lf.commons.i18n.spi.Localization;

public final class Localization_ger_DE implements Localization {

  @Override
  public LocaleEntry getLocale() {
    // A new entry is created on every call.
    return new LocaleEntry("ger", "DE");
  }

}
