package com.lf.commons.ui;

/** The kind of file chooser: the platform's native dialog or Swing's. */
public enum ChooserStyle {
    PLATFORM,
    DEFAULT
}
