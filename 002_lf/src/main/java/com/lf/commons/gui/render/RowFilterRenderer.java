package com.lf.commons.gui.render;

import com.lf.commons.gui.link.LinkRenderer;
import com.lf.commons.swing.table.RowCondition;

import java.awt.Component;

import javax.swing.JTable;

/** Shows a name cell (plain or link) grey and italic in the rows where its condition holds, e.g. inactive rows. */
public class RowFilterRenderer extends LinkRenderer {

    private RowCondition rowFilter;

    public void setRowFilter(RowCondition rowFilter) {
        this.rowFilter = rowFilter;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row,
            int column) {
        super.getTableCellRendererComponent(table, value, selected, focus, row, column);
        if (rowFilter != null && rowFilter.matches(table, row, column)) {
            setText("<html><i><font color=\"#808080\">" + escape(value == null ? "" : value.toString())
                    + "</font></i></html>");
        }
        return this;
    }
}
