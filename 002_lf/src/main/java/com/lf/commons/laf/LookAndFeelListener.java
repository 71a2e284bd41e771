package com.lf.commons.laf;

/** Told when a look and feel has been chosen and installed. */
public interface LookAndFeelListener {

    /** The look and feel (class name) and theme now in use. */
    void setLookAndFeel(String lookAndFeel, String theme);

    /** Called when the look and feel is installed and all windows are updated. */
    void onReady();
}
