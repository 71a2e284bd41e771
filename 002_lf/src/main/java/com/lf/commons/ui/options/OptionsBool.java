package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.util.OptionMap;

import java.util.Map;

/**
 * Options page of boolean flags stored under a unit (e.g. drag and drop: enabled at all, and per window).
 */
public class OptionsBool extends OptionsPanel {

    public static void setDefaultEnabled(String unit, ConfigStore store, boolean enabled) {
        store.put(key(unit, "enabled"), enabled);
    }

    /** Stores each Boolean of the map under its flag name. */
    public static void setDefaultFlags(String unit, ConfigStore store, OptionMap flags) {
        for (Map.Entry<String, Object> e : flags.entrySet())
            store.put(key(unit, e.getKey()), (Boolean) e.getValue());
    }

    /** Whether the unit's options are active at all. */
    public static boolean isEnabled(String unit, ConfigStore store) {
        return store.getBoolean(key(unit, "enabled"), false);
    }

    public static boolean isOptionEnabled(String unit, ConfigStore store, String flag) {
        return store.getBoolean(key(unit, flag), false);
    }
}
