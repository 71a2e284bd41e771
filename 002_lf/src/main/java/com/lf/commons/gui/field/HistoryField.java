package com.lf.commons.gui.field;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** An editable combo box that offers earlier entries as its history. */
public class HistoryField extends JPanel {

    private final JComboBox<String> combo = new JComboBox<>();

    public HistoryField() {
        super(new BorderLayout());
        combo.setEditable(true);
        add(combo, BorderLayout.CENTER);
    }

    public String getText() {
        return getTextField().getText();
    }

    public void setText(String text) {
        getTextField().setText(text == null ? "" : text);
    }

    /** Replaces the history; the typed text stays. */
    public void setItems(String[] items) {
        String text = getText();
        combo.setModel(new DefaultComboBoxModel<>(items));
        combo.setSelectedIndex(-1);
        setText(text);
    }

    public String[] getItems() {
        String[] items = new String[combo.getItemCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = combo.getItemAt(i);
        }
        return items;
    }

    public JTextField getTextField() {
        return (JTextField) combo.getEditor().getEditorComponent();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        combo.setEnabled(enabled);
    }
}
