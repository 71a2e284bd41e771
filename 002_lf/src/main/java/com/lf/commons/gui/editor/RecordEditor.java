package com.lf.commons.gui.editor;

import com.lf.commons.gui.StatusBar;
import com.lf.commons.util.OrderedHashtable;

import java.awt.Component;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * The record-editor panel an {@code InputFormDialog} hosts. Per record (one entry of the dialog's
 * parameters) the dialog calls {@link #prepareEditor}, {@link #loadData}, {@link #loadRecord},
 * {@link #closeRecord} and {@link #onOpen}; on OK {@link #saveRecord}; at the end {@link #release} and
 * {@link #clearForm}, which readies the form for the next record. Modes: 1 add, 2 edit, 3 copy, 4 view.
 */
public interface RecordEditor {

    String getTitle();

    ImageIcon getIcon();

    void setStatusBar(StatusBar statusBar);

    /** Hands over a dialog button: 17 OK, 23 Cancel, 103 Help. */
    void setButton(int code, JButton button);

    void setEnabled(boolean enabled);

    /** Marks the components that match the search text; the count of matches. */
    int countMatching(String text);

    /** Clears the marks of {@link #countMatching}. */
    void releaseComponents(String text);

    /** Tab title to tab panel, built with {@code EditorSupport.mapTabs}. */
    OrderedHashtable createTabMap();

    /** Takes the record's parameters and the mode; the component to show. */
    Component prepareEditor(Object params, int mode);

    /** Queries the record. */
    void loadData(Object params);

    /** Fills the fields from the record; false on error. */
    boolean loadRecord(Object params);

    /** Completes the loading (lookups, deferred values); false on error. */
    boolean closeRecord(Object params);

    /** The record is shown: focus the first field. */
    void onOpen(Object params);

    /** Validates and stores the record, writing its values into {@code values}; false keeps the dialog open. */
    boolean saveRecord(Object params, Properties values);

    /** Frees what {@link #loadData} holds. */
    void release(Object params);

    void clearForm(Object params);
}
