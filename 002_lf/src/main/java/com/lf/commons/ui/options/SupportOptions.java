package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.util.OptionMap;

/**
 * Options page: which data a support submission includes by default (flags read with {@link OptionsBool#isOptionEnabled}).
 */
public class SupportOptions extends OptionsPanel {

    public static void setDefaults(String unit, ConfigStore store, OptionMap flags) {
        OptionsBool.setDefaultFlags(unit, store, flags);
    }
}
