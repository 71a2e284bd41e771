package com.lf.commons.gui;

/** Something a worker thread can ask to refresh itself. */
public interface Refreshable {

    void refresh();
}
