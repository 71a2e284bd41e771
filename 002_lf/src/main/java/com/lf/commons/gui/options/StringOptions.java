package com.lf.commons.gui.options;

import com.lf.commons.config.ConfigStore;

/**
 * Reads the text option of a unit (e.g. the printer of the printing options), stored as {@code <unit>:text}.
 */
public final class StringOptions {

    /** The name of a unit's text option. */
    public static final String TEXT = "text";

    private StringOptions() {
    }

    public static String get(String unit, ConfigStore settings, String def) {
        return settings.get(unit + ':' + TEXT, String.class, def);
    }
}
