package com.lf.commons.gui.field;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

/** A date input: a text field in the format yyyy-MM-dd (as the forms' labels say) and a pop-up date spinner. */
public class DateField extends JPanel {

    private final JTextField textField = new JTextField();
    private final DateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");

    public DateField() {
        super(new BorderLayout());
        format.setLenient(false);
        JButton button = new JButton("\u2026");
        button.setMargin(new java.awt.Insets(0, 2, 0, 2));
        button.addActionListener(e -> showPopup(button));
        add(textField, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    /** Focus listeners hear the text field, which holds the focus. */
    @Override
    public synchronized void addFocusListener(java.awt.event.FocusListener listener) {
        if (textField == null) {
            super.addFocusListener(listener);
        } else {
            textField.addFocusListener(listener);
        }
    }

    /** The entered date, null when empty; throws IllegalArgumentException on text that is no date. */
    public Date getDate() {
        String text = textField.getText().trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            return format.parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    public void setDate(Date date) {
        textField.setText(date == null ? "" : format.format(date));
    }

    private void showPopup(JButton button) {
        Date date;
        try {
            date = getDate();
        } catch (IllegalArgumentException e) {
            date = null;
        }
        JSpinner spinner = new JSpinner(new SpinnerDateModel(date == null ? new Date() : date, null, null,
                java.util.Calendar.DAY_OF_MONTH));
        spinner.setEditor(new JSpinner.DateEditor(spinner, ((java.text.SimpleDateFormat) format).toPattern()));
        spinner.addChangeListener(e -> setDate((Date) spinner.getValue()));
        JPopupMenu popup = new JPopupMenu();
        popup.add(spinner);
        popup.show(button, 0, button.getHeight());
    }
}
