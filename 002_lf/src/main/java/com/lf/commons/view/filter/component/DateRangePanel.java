package com.lf.commons.view.filter.component;

import com.lf.commons.core.CommonsCore;

import java.awt.FlowLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The from/to editor of a date filter. A date is read in the day format when it matches the day pattern, else in
 * the quick format (short input such as {@code ddMMyy}). Owner of the texts DAY_FORMAT, DAY_QUICK_FORMAT, DAY_REGEX.
 */
public class DateRangePanel extends JPanel {

    private final JTextField fromField = new JTextField(8);
    private final JTextField toField = new JTextField(8);
    private final SimpleDateFormat format;
    private final String regex;
    private SimpleDateFormat quickFormat;

    public DateRangePanel(String format, String regex) {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        this.format = new SimpleDateFormat(format);
        this.format.setLenient(false);
        this.regex = regex;
        fromField.setToolTipText(format);
        toField.setToolTipText(format);
        add(new JLabel(CommonsCore.getText(DateRangePanel.class, "FROM")));
        add(fromField);
        add(new JLabel(CommonsCore.getText(DateRangePanel.class, "TO")));
        add(toField);
    }

    /** The pattern of the short input the fields also accept. */
    public void setQuickFormat(String pattern) {
        quickFormat = new SimpleDateFormat(pattern);
        quickFormat.setLenient(false);
    }

    /** The start of the from day, null when empty or unreadable. */
    public Date getFrom() {
        return parse(fromField.getText());
    }

    /** The start of the to day (the day is included), null when empty or unreadable. */
    public Date getTo() {
        return parse(toField.getText());
    }

    String getText() {
        return fromField.getText().trim() + '|' + toField.getText().trim();
    }

    void setText(String from, String to) {
        fromField.setText(from);
        toField.setText(to);
    }

    private Date parse(String text) {
        String value = text.trim();
        try {
            if (value.matches(regex)) {
                return format.parse(value);
            }
            return quickFormat == null || value.isEmpty() ? null : quickFormat.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
