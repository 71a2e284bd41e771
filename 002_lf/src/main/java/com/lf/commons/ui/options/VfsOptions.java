package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;

/**
 * Options page of the virtual file system: unit mode, connection monitoring and its warning delay in seconds.
 */
public class VfsOptions extends OptionsPanel {

    /** The VFS browser starts in the last folder. */
    public static final int UNIT_MODE_DEFAULT = 0;

    public static void setDefaults(String unit, ConfigStore store, int unitMode, boolean monitoring, int warnSeconds) {
        store.put(key(unit, "unitMode"), unitMode);
        store.put(key(unit, "monitoring"), monitoring);
        store.put(key(unit, "warnSeconds"), warnSeconds);
    }

    public static int getUnitMode(String unit, ConfigStore store, int def) {
        return store.getInt(key(unit, "unitMode"), def);
    }

    public static boolean isMonitoring(String unit, ConfigStore store, boolean def) {
        return store.getBoolean(key(unit, "monitoring"), def);
    }

    public static int getWarnSeconds(String unit, ConfigStore store, int def) {
        return store.getInt(key(unit, "warnSeconds"), def);
    }
}
