package com.lf.commons.io;

import java.io.File;
import java.util.Locale;

/** A file-chooser filter by file name extensions that also filters {@code File.listFiles}. */
public class FileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter {

    private final String[] extensions;
    private final String description;
    private final boolean acceptDirectories;
    private final String defaultExtension;

    /**
     * @param extensions the extensions without dot, matched ignoring case
     * @param acceptDirectories whether folders pass (to browse them in a file chooser)
     * @param defaultExtension the extension a saved file gets when it has none
     */
    public FileFilter(String[] extensions, String description, boolean acceptDirectories, String defaultExtension) {
        this.extensions = extensions;
        this.description = description;
        this.acceptDirectories = acceptDirectories;
        this.defaultExtension = defaultExtension;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return acceptDirectories;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (name.endsWith('.' + extension.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** The description with the extensions, e.g. "Log file (*.log)". */
    @Override
    public String getDescription() {
        return description + " (*." + String.join(", *.", extensions) + ')';
    }

    public String getDefaultExtension() {
        return defaultExtension;
    }
}
