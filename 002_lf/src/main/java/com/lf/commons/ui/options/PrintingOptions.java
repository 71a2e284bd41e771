package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.gui.options.StringOptions;

/**
 * Options page of printing: page header and footer, scale, font size, resolution and the default printer.
 */
public class PrintingOptions extends OptionsPanel {

    public static void setDefaults(String unit, ConfigStore store, int fontSize, int resolution, int scale, String printer,
            boolean header, boolean footer) {
        store.put(key(unit, "fontSize"), fontSize);
        store.put(key(unit, "resolution"), resolution);
        store.put(key(unit, "scale"), scale);
        store.put(key(unit, StringOptions.TEXT), printer != null ? printer : "");
        store.put(key(unit, "headerIncluded"), header);
        store.put(key(unit, "footerIncluded"), footer);
    }

    public static boolean isHeaderIncluded(String unit, ConfigStore store, boolean def) {
        return store.getBoolean(key(unit, "headerIncluded"), def);
    }

    public static boolean isFooterIncluded(String unit, ConfigStore store, boolean def) {
        return store.getBoolean(key(unit, "footerIncluded"), def);
    }

    /** The print scale in percent. */
    public static int getScale(String unit, ConfigStore store, int def) {
        return store.getInt(key(unit, "scale"), def);
    }

    public static int getFontSize(String unit, ConfigStore store, int def) {
        return store.getInt(key(unit, "fontSize"), def);
    }

    /** The default printer's name, the unit's text option; "" for none. */
    public static String getPrinterName(String unit, ConfigStore store, String def) {
        return StringOptions.get(unit, store, def);
    }
}
