package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;

import java.io.File;

/**
 * Options page: the download folder and mode.
 */
public class DownloadOptions extends OptionsPanel {

    /** Downloads go to the download folder. */
    public static final int MODE_DEFAULT = 0;

    private File directory;

    /** Sets the folder used while no folder is stored. */
    public void setDirectory(File directory) {
        this.directory = directory;
    }

    @Override
    public void configureUnit(String unit, ConfigStore store) {
        if (directory != null && store.get(key(unit, "directory"), String.class, "").isEmpty())
            store.put(key(unit, "directory"), directory.getPath());
        super.configureUnit(unit, store);
    }

    public static void setDefaults(String unit, ConfigStore store, int mode, String dir) {
        store.put(key(unit, "mode"), mode);
        store.put(key(unit, "directory"), dir);
    }
}
