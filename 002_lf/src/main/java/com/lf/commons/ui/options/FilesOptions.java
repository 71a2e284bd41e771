package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.gui.options.StringOptions;

/**
 * Options page of files: the version written into settings-file headers, local data and its caching, showing links.
 */
public class FilesOptions extends OptionsPanel {

    public static void setDefaults(String unit, ConfigStore store, String version, boolean localData, boolean caching) {
        setHeaderVersion(unit, store, version);
        store.put(key(unit, "localData"), localData);
        store.put(key(unit, "localDataCaching"), caching);
    }

    /** The header version is the unit's text option (see {@link StringOptions}). */
    public static String getHeaderVersion(String unit, ConfigStore store, String def) {
        return StringOptions.get(unit, store, def);
    }

    public static void setHeaderVersion(String unit, ConfigStore store, String value) {
        store.put(key(unit, StringOptions.TEXT), value);
    }

    public static boolean isLocalData(String unit, ConfigStore store, boolean def) {
        return store.getBoolean(key(unit, "localData"), def);
    }

    public static boolean isLocalDataCaching(String unit, ConfigStore store, boolean def) {
        return store.getBoolean(key(unit, "localDataCaching"), def);
    }

    public static boolean getShowLinks(String unit, ConfigStore store, boolean def) {
        return store.getBoolean(key(unit, "showLinks"), def);
    }
}
