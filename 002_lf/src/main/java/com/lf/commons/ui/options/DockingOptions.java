package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;

/**
 * Options page: docking on or off, layout, start behaviour, undocking, docking mode and look.
 */
public class DockingOptions extends OptionsPanel {

    /** The default docking layout. */
    public static final int LAYOUT_DEFAULT = 0;
    /** The default docking mode. */
    public static final int DEFAULT_MODE = 0;

    public static void setDefaults(String unit, ConfigStore store, boolean docking, int layout, boolean showStartWith,
            boolean showStartOnce, boolean undockingAllowed) {
        store.put(key(unit, "docking"), docking);
        store.put(key(unit, "layout"), layout);
        store.put(key(unit, "showStartWith"), showStartWith);
        store.put(key(unit, "showStartOnce"), showStartOnce);
        store.put(key(unit, "undockingAllowed"), undockingAllowed);
    }

    public static boolean isDocking(String unit, ConfigStore store, boolean def) {
        return store.getBoolean(key(unit, "docking"), def);
    }

    public static int getLayout(String unit, ConfigStore store, int def) {
        return store.getInt(key(unit, "layout"), def);
    }

    public static boolean isShowStartWith(String unit, ConfigStore store, boolean def) {
        return store.getBoolean(key(unit, "showStartWith"), def);
    }

    public static boolean isShowStartOnce(String unit, ConfigStore store, boolean def) {
        return store.getBoolean(key(unit, "showStartOnce"), def);
    }

    public static boolean isUndockingAllowed(String unit, ConfigStore store, boolean def) {
        return store.getBoolean(key(unit, "undockingAllowed"), def);
    }

    public static int getDockingMode(String unit, ConfigStore store, int def) {
        return store.getInt(key(unit, "dockingMode"), def);
    }

    public static boolean isChameleon(String unit, ConfigStore store, boolean def) {
        return store.getBoolean(key(unit, "chameleon"), def);
    }

    public static boolean isChangeMin(String unit, ConfigStore store, boolean def) {
        return store.getBoolean(key(unit, "changeMin"), def);
    }
}
