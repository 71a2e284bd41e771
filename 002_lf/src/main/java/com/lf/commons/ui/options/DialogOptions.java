package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.ui.ChooserStyle;

/**
 * Options page: the file chooser style and the auto-close timeout (ms) of task dialogs.
 */
public class DialogOptions extends OptionsPanel {

    public static final ChooserStyle CHOOSER_STYLE_DEFAULT = ChooserStyle.DEFAULT;

    public static ChooserStyle getChooserStyle(String unit, ConfigStore store, ChooserStyle def) {
        return store.get(key(unit, "chooserStyle"), ChooserStyle.class, def);
    }

    public static int getTaskDialogTimeout(String unit, ConfigStore store, int def) {
        return store.getInt(key(unit, "taskDialogTimeout"), def);
    }

    public static void setDefaults(String unit, ConfigStore store, ChooserStyle style, int timeout) {
        store.setValue(key(unit, "chooserStyle"), style.name());
        store.put(key(unit, "taskDialogTimeout"), timeout);
    }
}
