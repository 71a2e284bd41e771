package com.lf.commons.task;

import com.lf.commons.gui.status.MessageLevel;

/** Where task dialogs and short status messages of the docking desktop are shown. */
public interface DialogHost {

    void showTimedMessage(String message, MessageLevel level, int millis);

    void showMessage(String message, MessageLevel level);

    boolean isShowing(TaskDialog dialog);
}
