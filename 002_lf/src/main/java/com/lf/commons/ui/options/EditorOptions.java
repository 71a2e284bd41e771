package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;

/**
 * Options page: default view and encoding of the built-in file editor.
 */
public class EditorOptions extends OptionsPanel {

    /** The text view. */
    public static final int DEFAULT_VIEW = 0;
    public static final String DEFAULT_ENCODING = "UTF-8";

    public static void setDefaults(String unit, ConfigStore store, int view, String encoding) {
        store.put(key(unit, "view"), view);
        store.put(key(unit, "encoding"), encoding);
    }
}
