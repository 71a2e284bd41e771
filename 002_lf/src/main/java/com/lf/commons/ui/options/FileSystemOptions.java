package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;

/**
 * Options page of the file-system browser: unit mode and start folder.
 */
public class FileSystemOptions extends OptionsPanel {

    /** The browser starts in the last folder. */
    public static final int UNIT_MODE_DEFAULT = 0;

    public static int getUnitMode(String unit, ConfigStore store, int def) {
        return store.getInt(key(unit, "unitMode"), def);
    }

    public static String getUnitDir(String unit, ConfigStore store, String def) {
        return store.get(key(unit, "unitDir"), String.class, def);
    }

    public static void setDefaults(String unit, ConfigStore store, int mode, String dir) {
        store.put(key(unit, "unitMode"), mode);
        store.put(key(unit, "unitDir"), dir);
    }
}
