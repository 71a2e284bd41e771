package com.lf.commons.view.filter.component;

import com.lf.commons.view.filter.FilterCriterion;

import java.util.Date;

import javax.swing.JComponent;

/** A from/to date filter criterion; either end may be open. */
public class DateRangeFilter extends FilterCriterion {

    private final DateRangePanel editor;

    /**
     * @param format the day format, e.g. {@code dd.MM.yyyy}
     * @param regex the pattern a text in that format matches
     */
    public DateRangeFilter(String label, String format, String regex) {
        super(label);
        editor = new DateRangePanel(format, regex);
    }

    public DateRangePanel getEditor() {
        return editor;
    }

    public Date getFrom() {
        return editor.getFrom();
    }

    /** The last day included. */
    public Date getTo() {
        return editor.getTo();
    }

    @Override
    public JComponent getComponent() {
        return editor;
    }

    @Override
    public boolean isActive() {
        return getFrom() != null || getTo() != null;
    }

    @Override
    public String getDescription() {
        return editor.getText().replace("|", " - ");
    }

    @Override
    public void reset() {
        editor.setText("", "");
    }

    @Override
    protected String getState() {
        return editor.getText();
    }

    @Override
    protected void setState(String state) {
        int bar = state.indexOf('|');
        editor.setText(bar < 0 ? state : state.substring(0, bar), bar < 0 ? "" : state.substring(bar + 1));
    }
}
