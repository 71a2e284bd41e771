package com.lf.commons.ui.form;

import com.lf.commons.dialog.BasicDialog;
import com.lf.commons.gui.StatusBar;
import com.lf.commons.gui.editor.RecordEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

/**
 * The modal dialog that hosts one {@link RecordEditor} and runs it for a mode over its records:
 * load, show, validate and save each in turn. The saved records' values are the results.
 */
public class InputFormDialog extends BasicDialog {

    /** Codes under which the dialog buttons are handed to the form. */
    public static final int BUTTON_OK = 17, BUTTON_CANCEL = 23;
    private static final Logger LOG = Logger.getLogger(InputFormDialog.class.getName());

    private final StatusBar statusBar = new StatusBar();
    private final JButton okButton;
    private final JButton cancelButton;
    private RecordEditor form;
    private Component view;
    private int mode = 2;
    private Object[] parameters = new Object[0];
    private String selectedTab;
    private String caption;
    private Object current;
    private Vector<Properties> results = new Vector<>();

    public InputFormDialog(Frame owner) {
        super(owner, true);
        cancelResult = 2;
        okButton = new JButton(text("OK"));
        okButton.addActionListener(e -> save());
        buttonPanel.addButton(okButton);
        buttonPanel.setDefaultButton(okButton);
        cancelButton = addCloseButton(text("CANCEL"), 2);
        southPanel.add(statusBar, BorderLayout.SOUTH);
    }

    public void setForm(RecordEditor form) {
        this.form = form;
        nestedUnit = form;
        form.setStatusBar(statusBar);
        form.setButton(BUTTON_OK, okButton);
        form.setButton(BUTTON_CANCEL, cancelButton);
    }

    /** 1 add, 2 edit, 3 copy, 4 view. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** One entry per record, as the form's createParams builds them. */
    public void setParameters(Object[] parameters) {
        this.parameters = parameters == null ? new Object[0] : parameters;
    }

    /** The title of the tab to show first (once). */
    public void setSelectedTab(String title) {
        selectedTab = title;
    }

    /** A search text whose matching fields the form marks. */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Runs the form over the records; each is shown modally until it is saved or cancelled.
     * @return 1 saved, 2 cancelled, 3 error
     */
    public int showDialog() {
        results = new Vector<>();
        int status = 2;
        okButton.setVisible(mode != 4);
        for (Object params : parameters) {
            current = params;
            try {
                Component c = form.prepareEditor(params, mode);
                if (c != view) {
                    if (view != null) {
                        contentPanel.remove(view);
                    }
                    view = c;
                    contentPanel.add(view, BorderLayout.CENTER);
                }
                form.loadData(params);
                if (!form.loadRecord(params) || !form.closeRecord(params)) {
                    form.release(params);
                    form.clearForm(params);
                    return 3;
                }
            } catch (RuntimeException e) {
                LOG.log(Level.WARNING, "record editor", e);
                return 3;
            }
            form.setEnabled(mode != 4);
            setTitle(form.getTitle());
            if (form.getIcon() != null) {
                setIconImage(form.getIcon().getImage());
            }
            selectTab();
            form.onOpen(params);
            if (caption != null) {
                form.countMatching(caption);
            }
            int closed = showModal();
            if (caption != null) {
                form.releaseComponents(caption);
            }
            form.release(params);
            form.clearForm(params);
            if (closed != 1) {
                break;
            }
            status = 1;
        }
        current = null;
        return status;
    }

    /** The values of the saved records (one Properties each). */
    public Vector getResults() {
        return results;
    }

    private void save() {
        Properties values = new Properties();
        if (form.saveRecord(current, values)) {
            results.add(values);
            close(1);
        }
    }

    private void selectTab() {
        if (selectedTab == null) {
            return;
        }
        Object panel = form.createTabMap().get(selectedTab);
        selectedTab = null;
        for (Component c = (Component) panel; c != null && c.getParent() != null; c = c.getParent()) {
            if (c.getParent() instanceof JTabbedPane) {
                ((JTabbedPane) c.getParent()).setSelectedComponent(c);
            }
        }
    }
}
