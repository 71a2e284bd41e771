package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;

/**
 * Options page: whether the database session tabs of the open connections are restored at start (the unit mode).
 */
public class DatabaseSessionOptions extends OptionsPanel {

    /** Sessions are not restored. */
    public static final int UNIT_MODE_DEFAULT = 0;
    /** The sessions of the open connections are restored at start. */
    public static final int UNIT_MODE_INITIAL = 1;

    public static int getUnitMode(String unit, ConfigStore store, int def) {
        return store.getInt(key(unit, "unitMode"), def);
    }

    public static void setDefaults(String unit, ConfigStore store, int mode) {
        store.put(key(unit, "unitMode"), mode);
    }
}
