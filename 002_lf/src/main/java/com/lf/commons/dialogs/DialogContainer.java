package com.lf.commons.dialogs;

/** A cached object that holds a dialog of a given type. */
public interface DialogContainer {

    /** The held dialog of that type, or null. */
    <T> T getDialog(Class<T> type);
}
