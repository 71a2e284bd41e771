package com.lf.commons.dialog;

import com.lf.commons.dialogs.PasswordDialog;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/** Asks for the old and the new device password, with a show-password toggle and validation of the new value. */
public class ChangePasswordDialog extends PasswordDialog {

    private boolean checkInput = true;

    protected ChangePasswordDialog(Window owner, String title, String infoText, String oldPassword) {
        super(owner, title, infoText, oldPassword);
        prepare();
    }

    public static ChangePasswordDialog create(Window owner, String title, String infoText, String oldPassword) {
        return new ChangePasswordDialog(owner, title, infoText, oldPassword == null ? "" : oldPassword);
    }

    public JTextField getOldPasswordField() {
        return oldField;
    }

    public JTextField getNewPasswordField() {
        return newField;
    }

    public JCheckBox getShowPasswordCheckBox() {
        return showCheckBox;
    }

    public void requestNewPasswordFocus() {
        newField.requestFocusInWindow();
    }

    /** Without the check, OK is always enabled. */
    public void setCheckInput(boolean checkInput) {
        this.checkInput = checkInput;
        updateOk();
    }

    @Override
    protected boolean isInputValid() {
        return !checkInput || super.isInputValid();
    }

    public String getOldPassword() {
        return new String(oldField.getPassword());
    }

    public String getNewPassword() {
        return getPassword();
    }
}
