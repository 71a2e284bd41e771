package com.lf.commons.dialogs;

import com.lf.commons.dialog.ChoiceDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A dialog with OK and Cancel that shows either a message (with the icon of its type) or a content
 * panel under a title, subtitle and hint; both can carry a flag check box.
 */
public class OptionDialog extends ChoiceDialog {

    protected OptionDialog(Window owner) {
        super(owner, JOptionPane.PLAIN_MESSAGE);
        addButton(OK);
        addButton(CANCEL);
        setDefaultButton(0);
    }

    /** A message dialog: {@link #getChoice()} gives 0 for OK, 1 for Cancel, -1 when closed. */
    public static OptionDialog create(Component owner) {
        return new OptionDialog(ownerOf(owner));
    }

    /** A content dialog: {@link #showDialog()} gives 1 for OK. */
    public static OptionDialog create(Component owner, String title, String subtitle, String hint, JPanel content) {
        OptionDialog d = new OptionDialog(ownerOf(owner));
        d.setTitle(title);
        d.setHeader(subtitle, hint);
        d.contentPanel.remove(d.messageLabel);
        d.contentPanel.add(content, BorderLayout.CENTER);
        return d;
    }

    /** The text of the OK button. */
    public void setButtonText(String text) {
        getOkButton().setText(text);
    }

    /** 0 makes OK the default button, 1 Cancel. */
    public void setDefaultOption(int index) {
        setDefaultButton(index == 1 ? 1 : 0);
    }

    public JButton getOkButton() {
        return getButton(OK);
    }

    /** Shows the dialog modally: 0 OK, 1 Cancel, -1 closed. */
    public int getChoice() {
        return super.showDialog();
    }

    /** Shows the dialog modally: 1 when confirmed with OK, else 2. */
    @Override
    public int showDialog() {
        return super.showDialog() == 0 ? 1 : 2;
    }
}
