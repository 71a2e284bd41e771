package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;

/**
 * Options page: power saving after a number of idle minutes.
 */
public class EnergyOptions extends OptionsPanel {

    public static void setDefaults(String unit, ConfigStore store, int minutes, boolean enabled) {
        store.put(key(unit, "idleMinutes"), minutes);
        store.put(key(unit, "powerSaving"), enabled);
    }
}
