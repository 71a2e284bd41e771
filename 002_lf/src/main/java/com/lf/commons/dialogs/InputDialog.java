package com.lf.commons.dialogs;

import com.lf.commons.dialog.BasicDialog;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.TextValidator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** Asks for one text value, optionally from a list of choices; OK is enabled while the validator accepts it. */
public class InputDialog extends BasicDialog {

    private final JComboBox<String> input = new JComboBox<>();
    private final JButton okButton;
    private TextValidator validator;

    protected InputDialog(Window owner, String message, String hint) {
        super(owner, true);
        cancelResult = 2;
        input.setEditable(true);
        contentPanel.add(new JLabel("<html>" + message + "</html>"), BorderLayout.NORTH);
        contentPanel.add(input, BorderLayout.CENTER);
        if (hint != null) {
            contentPanel.add(new JLabel("<html>" + hint + "</html>"), BorderLayout.SOUTH);
        }
        okButton = addCloseButton(text("OK"), 1);
        buttonPanel.setDefaultButton(okButton);
        addCloseButton(text("CANCEL"), 2);
        field().getDocument().addDocumentListener(ImageUtil.onTextChange(this::check));
        input.addActionListener(e -> check());
        setSize(440, 220);
        setLocationRelativeTo(owner);
    }

    /** @param unused reserved, null */
    public static InputDialog create(Component owner, Object unused, String message, String hint) {
        return new InputDialog(ownerOf(owner), message, hint);
    }

    /** A non-editable input offers only the choices. */
    public void setEditable(boolean editable) {
        input.setEditable(editable);
        check();
    }

    public void setValidator(TextValidator validator) {
        this.validator = validator;
        check();
    }

    public void setChoices(String[] choices) {
        input.removeAllItems();
        for (String c : choices) {
            input.addItem(c);
        }
        check();
    }

    /** Shows the dialog modally: 1 OK, 2 cancelled. */
    public int showDialog() {
        return showModal();
    }

    public String getValue() {
        return input.isEditable() ? field().getText() : String.valueOf(input.getSelectedItem());
    }

    private JTextField field() {
        return (JTextField) input.getEditor().getEditorComponent();
    }

    private void check() {
        if (!input.isEditable()) {
            field().setText(input.getSelectedItem() == null ? "" : String.valueOf(input.getSelectedItem()));
        }
        okButton.setEnabled(validator == null || validator.isValid(field()));
    }
}
