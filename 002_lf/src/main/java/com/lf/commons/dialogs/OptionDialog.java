package com.lf.commons.dialogs;

import com.lf.commons.dialog.BasicDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A dialog with OK and Cancel that shows either a message (with the icon of its type) or a content
 * panel under a title, subtitle and hint; both can carry a flag check box.
 */
public class OptionDialog extends BasicDialog {

    private final JLabel messageLabel = new JLabel();
    private final JCheckBox flag = new JCheckBox();
    private final JButton okButton;
    private final JButton cancelButton;

    protected OptionDialog(Window owner) {
        super(owner, true);
        flag.setVisible(false);
        contentPanel.add(flag, BorderLayout.SOUTH);
        okButton = addCloseButton(text("OK"), 0);
        cancelButton = addCloseButton(text("CANCEL"), 1);
        buttonPanel.setDefaultButton(okButton);
        setSize(440, 220);
        setLocationRelativeTo(owner);
    }

    /** A message dialog: {@link #getChoice()} gives 0 for OK, 1 for Cancel, -1 when closed. */
    public static OptionDialog create(Component owner) {
        OptionDialog d = new OptionDialog(ownerOf(owner));
        d.messageLabel.setVerticalAlignment(JLabel.TOP);
        d.messageLabel.setIconTextGap(12);
        d.messageLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        d.contentPanel.add(d.messageLabel, BorderLayout.CENTER);
        return d;
    }

    /** A content dialog: {@link #showDialog()} gives 1 for OK. */
    public static OptionDialog create(Component owner, String title, String subtitle, String hint, JPanel content) {
        OptionDialog d = new OptionDialog(ownerOf(owner));
        d.setTitle(title);
        d.setHeader(subtitle, hint);
        d.contentPanel.add(content, BorderLayout.CENTER);
        return d;
    }

    public void setMessage(String message) {
        messageLabel.setText(message == null ? "" : "<html>" + message.replace("\n", "<br>") + "</html>");
    }

    /** A JOptionPane message type (0 error, 1 information, 2 warning, 3 question): its icon. */
    public void setMessageType(int type) {
        String key = type == JOptionPane.ERROR_MESSAGE ? "OptionPane.errorIcon"
                : type == JOptionPane.INFORMATION_MESSAGE ? "OptionPane.informationIcon"
                : type == JOptionPane.WARNING_MESSAGE ? "OptionPane.warningIcon"
                : type == JOptionPane.QUESTION_MESSAGE ? "OptionPane.questionIcon" : null;
        messageLabel.setIcon(key == null ? null : (Icon) UIManager.get(key));
    }

    /** The text of the OK button. */
    public void setButtonText(String text) {
        okButton.setText(text);
    }

    /** 0 makes OK the default button, 1 Cancel. */
    public void setDefaultOption(int index) {
        buttonPanel.setDefaultButton(index == 1 ? cancelButton : okButton);
    }

    public void setFlag(String text, boolean selected) {
        flag.setText(text);
        flag.setSelected(selected);
        flag.setVisible(true);
    }

    public boolean isFlagSelected() {
        return flag.isSelected();
    }

    public JButton getOkButton() {
        return okButton;
    }

    /** Shows the dialog modally: 0 OK, 1 Cancel, -1 closed. */
    public int getChoice() {
        return showModal();
    }

    /** Shows the dialog modally: 1 when confirmed with OK, else 2. */
    public int showDialog() {
        return showModal() == 0 ? 1 : 2;
    }
}
