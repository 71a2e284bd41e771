package com.lf.commons.dialogs;

import com.lf.commons.dialog.BasicDialog;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.TextValidator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentListener;

/**
 * Sets or changes a password: the old one (when changing) must match, the new one must pass the
 * validator and, with confirmation, be typed twice. OK is enabled only while the input is valid.
 */
public class PasswordDialog extends BasicDialog {

    protected final JPasswordField oldField = new JPasswordField(20);
    protected final JPasswordField newField = new JPasswordField(20);
    protected final JPasswordField confirmField = new JPasswordField(20);
    protected final JCheckBox showCheckBox = new JCheckBox(text("SHOW_PASSWORD"));
    protected final JButton okButton;
    private final JLabel confirmLabel = new JLabel(text("CONFIRM_PASSWORD"));
    private final String oldPassword;
    private final String hint;
    private String subtitle;
    private TextValidator validator;

    protected PasswordDialog(Window owner, String title, String hint, String oldPassword) {
        super(owner, true);
        setTitle(title);
        this.hint = hint;
        this.oldPassword = oldPassword;
        cancelResult = 2;
        JPanel form = new JPanel(new GridBagLayout());
        if (oldPassword != null) {
            addRow(form, new JLabel(text("OLD_PASSWORD")), oldField);
        }
        addRow(form, new JLabel(text("NEW_PASSWORD")), newField);
        addRow(form, confirmLabel, confirmField);
        addRow(form, new JLabel(), showCheckBox);
        setConfirmation(false);
        contentPanel.add(form);
        char echo = newField.getEchoChar();
        showCheckBox.addItemListener(e -> {
            for (JPasswordField f : new JPasswordField[] {oldField, newField, confirmField}) {
                f.setEchoChar(showCheckBox.isSelected() ? (char) 0 : echo);
            }
        });
        okButton = addCloseButton(text("OK"), 1);
        buttonPanel.setDefaultButton(okButton);
        addCloseButton(text("CANCEL"), 2);
        DocumentListener check = ImageUtil.onTextChange(this::updateOk);
        for (JPasswordField f : new JPasswordField[] {oldField, newField, confirmField}) {
            f.getDocument().addDocumentListener(check);
        }
        setSize(440, 260);
        setLocationRelativeTo(owner);
        updateOk();
    }

    /** Asks for the old password (which must match {@code oldPassword}) and a new one. */
    public static PasswordDialog createForChange(java.awt.Frame owner, String title, String hint, String oldPassword) {
        return new PasswordDialog(owner, title, hint, oldPassword == null ? "" : oldPassword);
    }

    /** Asks for a new password only. */
    public static PasswordDialog createForSet(java.awt.Frame owner, String title, String hint) {
        return new PasswordDialog(owner, title, hint, null);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** Shows the subtitle and hint above the fields; call once after {@link #setSubtitle}. */
    public void prepare() {
        setHeader(subtitle, hint);
    }

    /** With confirmation the new password is typed twice. */
    public void setConfirmation(boolean confirmation) {
        confirmLabel.setVisible(confirmation);
        confirmField.setVisible(confirmation);
        updateOk();
    }

    public void setValidator(TextValidator validator) {
        this.validator = validator;
        updateOk();
    }

    /** Shows the dialog modally: 1 OK, 2 cancelled. */
    public int showDialog() {
        return showModal();
    }

    /** The new password. */
    public String getPassword() {
        return new String(newField.getPassword());
    }

    /** Whether the fields hold an acceptable input. */
    protected boolean isInputValid() {
        return (oldPassword == null || oldPassword.equals(new String(oldField.getPassword())))
                && (validator == null || validator.isValid(newField))
                && (!confirmField.isVisible() || Arrays.equals(newField.getPassword(), confirmField.getPassword()));
    }

    protected final void updateOk() {
        if (okButton != null) {
            okButton.setEnabled(isInputValid());
        }
    }

    private static void addRow(JPanel form, JLabel label, java.awt.Component field) {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = form.getComponentCount() / 2;
        form.add(label, c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        form.add(field, c);
    }
}
