package com.lf.commons.gui;

import com.lf.commons.dialog.BasicDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** A dialog with title, subtitle and hint, one content component, OK/Cancel buttons and a status bar. */
public class StandardDialog extends BasicDialog {

    private final JButton okButton;
    private final JButton cancelButton;
    private final StatusBar statusBar = new StatusBar();
    private final JPanel accessory = new JPanel();

    protected StandardDialog(Window owner) {
        super(owner, true);
        cancelResult = 2;
        okButton = addCloseButton(text("OK"), 1);
        cancelButton = addCloseButton(text("CANCEL"), 2);
        buttonPanel.setDefaultButton(okButton);
        southPanel.add(accessory, BorderLayout.CENTER);
        southPanel.add(statusBar, BorderLayout.SOUTH);
    }

    public static StandardDialog create(Component owner, String title, String subTitle, String infoText, JComponent content) {
        StandardDialog d = new StandardDialog(ownerOf(owner));
        d.setTitle(title);
        d.setHeader(subTitle, infoText);
        d.contentPanel.add(content, BorderLayout.CENTER);
        d.nestedUnit = content;
        d.pack();
        d.setLocationRelativeTo(owner);
        return d;
    }

    /** Shows the dialog modally: 1 OK, 2 cancelled. */
    public int showDialog() {
        setModal(true);
        return showModal();
    }

    /** Shows the dialog without blocking. */
    public void open() {
        setModal(false);
        setVisible(true);
    }

    public JButton getOkButton() {
        return okButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    /** An empty panel left of the buttons for extra components. */
    public JComponent getAccessoryComponent() {
        return accessory;
    }

    /** A dialog that is not cancelable closes only through its buttons. */
    public void setCancelable(boolean cancelable) {
        setDefaultCloseOperation(cancelable ? HIDE_ON_CLOSE : DO_NOTHING_ON_CLOSE);
    }

    @Override
    protected void cancel() {
        if (getDefaultCloseOperation() != DO_NOTHING_ON_CLOSE) {
            super.cancel();
        }
    }
}
