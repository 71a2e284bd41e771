package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;

/**
 * Options page of integer GUI options: status-bar left margin, GUI scale (percent) and the EDT monitor.
 */
public class OptionsInt extends OptionsPanel {

    public static void setDefaults(String unit, ConfigStore store, int leftMargin, boolean edtMonitor, int edtThreshold, int guiScale) {
        store.put(key(unit, "leftMargin"), leftMargin);
        store.put(key(unit, "edtMonitor"), edtMonitor);
        store.put(key(unit, "edtMonitorThreshold"), edtThreshold);
        store.put(key(unit, "guiPage"), guiScale);
    }

    /** The status-bar left margin. */
    public static int getInt(String unit, ConfigStore store, int def) {
        return store.getInt(key(unit, "leftMargin"), def);
    }

    /** The GUI scale in percent. */
    public static int getGuiPage(String unit, ConfigStore store, int def) {
        return store.getInt(key(unit, "guiPage"), def);
    }

    public static void setGuiPage(String unit, ConfigStore store, int scale) {
        store.put(key(unit, "guiPage"), scale);
    }

    public static boolean isEdtMonitorActive(String unit, ConfigStore store, boolean def) {
        return store.getBoolean(key(unit, "edtMonitor"), def);
    }

    /** Seconds the event dispatch thread may hang before the monitor reports it. */
    public static int getEdtMonitorThreshold(String unit, ConfigStore store, int def) {
        return store.getInt(key(unit, "edtMonitorThreshold"), def);
    }
}
