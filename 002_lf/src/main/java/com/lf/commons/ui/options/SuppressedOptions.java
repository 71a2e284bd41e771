package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.util.OptionMap;

/**
 * Options page of the "don't show again" flags of confirmation dialogs: a flag is true while its dialog is shown.
 */
public class SuppressedOptions extends OptionsPanel {

    public static void setDefaults(String unit, ConfigStore store, OptionMap flags) {
        OptionsBool.setDefaultFlags(unit, store, flags);
    }

    public static boolean isDialogShown(String unit, ConfigStore store, String key, boolean def) {
        return store.getBoolean(key(unit, key), def);
    }

    public static void setDialogShown(String unit, ConfigStore store, String key, boolean shown) {
        store.put(key(unit, key), shown);
    }
}
