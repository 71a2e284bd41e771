package com.lf.commons.gui;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.dialog.BasicDialog;
import com.lf.commons.unit.ConfigurableUnit;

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
    private JComponent content;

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
        d.content = content;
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

    /** Restores the dialog size and hands the unit on to the content when it is a unit too. */
    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        super.configureUnit(unitName, store);
        if (content instanceof ConfigurableUnit) {
            ((ConfigurableUnit) content).configureUnit(unitName, store);
        }
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        super.storeUnit(unitName, store);
        if (content instanceof ConfigurableUnit) {
            ((ConfigurableUnit) content).storeUnit(unitName, store);
        }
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
