package com.lf.commons.table.render;

import java.awt.Component;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

/** Shows a date cell read with one format (when it is text) in another format. */
public class DateRenderer extends BaseCellRenderer {

    private final SimpleDateFormat parseFormat;
    private final DateFormat displayFormat;

    public DateRenderer(SimpleDateFormat parseFormat, DateFormat displayFormat) {
        this.parseFormat = parseFormat;
        this.displayFormat = displayFormat;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row,
            int column) {
        Object shown = value;
        try {
            Date date = value instanceof Date ? (Date) value : value == null ? null : parseFormat.parse(value.toString());
            shown = date == null ? null : displayFormat.format(date);
        } catch (ParseException e) {
            // unreadable text is shown as it is
        }
        return super.getTableCellRendererComponent(table, shown, selected, focus, row, column);
    }
}
