package com.lf.battman.core.i18n.eng_US;

import com.lf.commons.i18n.h;
import com.lf.commons.i18n.spi.Localization;

public final class Localization_eng_US implements Localization {
    @Override
    public h getLocale() { return new h("eng", "US"); }
}
