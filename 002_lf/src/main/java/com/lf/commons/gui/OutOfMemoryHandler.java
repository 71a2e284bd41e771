package com.lf.commons.gui;

/** Told by the status bar's memory gauge when the heap runs out; the handler with the highest priority is asked. */
public interface OutOfMemoryHandler {
    int getPriority();

    void showOutOfMemoryDialog();
}
