package com.lf.commons.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/** Asks for the user name and password of a database login. */
public class LoginDialog extends BasicDialog {

    private final JTextField userField = new JTextField(20);
    private final JPasswordField passwordField = new JPasswordField(20);

    /**
     * @param uidVisible whether the user name can be entered (else it is only shown)
     * @param savePassword, admin, schemas, schemasPrompt options of the login the dialog does not ask for
     */
    public LoginDialog(Window owner, String title, boolean uidVisible, boolean savePassword, boolean admin,
            String subtitle, boolean schemas, String schemasPrompt) {
        super(owner, true);
        setTitle(title);
        setHeader(subtitle, null);
        cancelResult = 2;
        userField.setEditable(uidVisible);
        JPanel form = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        form.add(new JLabel(text("USER")), c);
        form.add(userField, c);
        c.gridy = 1;
        form.add(new JLabel(text("PASSWORD")), c);
        form.add(passwordField, c);
        contentPanel.add(form);
        buttonPanel.setDefaultButton(addCloseButton(text("OK"), 1));
        addCloseButton(text("CANCEL"), 2);
        pack();
        setLocationRelativeTo(owner);
    }

    public void setUserName(String name) {
        userField.setText(name);
    }

    public String getUserName() {
        return userField.getText().trim();
    }

    public String getPassword() {
        return new String(passwordField.getPassword());
    }

    /** Shows the dialog modally: 1 OK, 2 cancelled. */
    public int showDialog() {
        if (getUserName().isEmpty() || !userField.isEditable()) {
            passwordField.requestFocusInWindow();
        }
        return showModal();
    }
}
