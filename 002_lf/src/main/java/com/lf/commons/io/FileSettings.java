package com.lf.commons.io;

/** Process-wide settings of the file browsers. */
public class FileSettings {

    private static final FileSettings INSTANCE = new FileSettings();

    private volatile boolean showLinks;

    public static FileSettings getInstance() {
        return INSTANCE;
    }

    /** Whether the file browsers show symbolic links. */
    public boolean isShowLinks() {
        return showLinks;
    }

    public void setShowLinks(boolean showLinks) {
        this.showLinks = showLinks;
    }
}
