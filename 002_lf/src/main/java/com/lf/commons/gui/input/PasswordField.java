package com.lf.commons.gui.input;

import com.lf.commons.core.CommonsCore;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/** A labelled password field with a "show password" check box and a bar for extra buttons. */
public class PasswordField extends JPanel {

    private final JLabel label = new JLabel();
    private final JPasswordField field = new JPasswordField();
    private final JCheckBox showCheckBox = new JCheckBox();
    private final JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
    private final char echoChar = field.getEchoChar();

    public PasswordField() {
        super(new BorderLayout(4, 4));
        label.setLabelFor(field);
        showCheckBox.setText(CommonsCore.getText(PasswordField.class, "SHOW_PASSWORD"));
        showCheckBox.setName("checkBoxShowPassword");
        showCheckBox.addItemListener(e -> field.setEchoChar(showCheckBox.isSelected() ? (char) 0 : echoChar));
        JPanel south = new JPanel(new BorderLayout());
        south.add(showCheckBox, BorderLayout.WEST);
        south.add(buttonBar, BorderLayout.EAST);
        add(label, BorderLayout.WEST);
        add(field, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public char[] getPassword() {
        return field.getPassword();
    }

    public void setPassword(char[] password) {
        field.setText(new String(password));
    }

    public JCheckBox getShowCheckBox() {
        return showCheckBox;
    }

    public JPanel getButtonBar() {
        return buttonBar;
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        field.setToolTipText(text);
    }
}
