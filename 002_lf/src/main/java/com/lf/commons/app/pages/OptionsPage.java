package com.lf.commons.app.pages;

import java.awt.Component;

import javax.swing.ImageIcon;

/** One lazily built page of the options dialog, which the dialog's search can highlight. */
public interface OptionsPage {

    String getTitle();

    ImageIcon getIcon();

    /** A short description, shown as the tab's tool tip. */
    String getOverviewText();

    Component asComponent();

    /** Highlights the rows that match the search text; the count of matches. */
    int collectRows(String searchText);

    void releaseRows(String searchText);

    boolean isInitialized();

    /** Whether the page applies on this system; unsupported pages are not shown. */
    boolean isSupported();

    /** Builds the page; called before it is first shown. */
    void activate();

    void onShow();

    void onHide();

    /** The stored options were reloaded. */
    void onReset();
}
