package com.lf.commons.gui.fields;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/** A panel wrapping one text field, so forms can find their value fields by type. */
public class TextFieldPanel extends JPanel {

    private final JTextField textField = new JTextField();

    public TextFieldPanel() {
        super(new BorderLayout());
        add(textField, BorderLayout.CENTER);
    }

    public JTextField getTextField() {
        return textField;
    }

    public void setFieldText(String text) {
        textField.setText(text);
    }
}
