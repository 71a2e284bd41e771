package com.lf.commons.table.render;

import com.lf.commons.core.CommonsCore;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/** Shows a row-state code (A active, I inactive, D trash) as a coloured word with a tooltip. */
public class RowStateRenderer extends BaseCellRenderer {

    public RowStateRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row,
            int column) {
        String state = value == null ? "" : value.toString().trim();
        super.getTableCellRendererComponent(table, value, selected, focus, row, column);
        if (!state.isEmpty()) {
            String text = escape(CommonsCore.getText(RowStateRenderer.class, "STATE_" + state));
            String color = "A".equals(state) ? "#008000" : "D".equals(state) ? "#c00000" : "#808080";
            setText(selected ? text : "<html><font color=\"" + color + "\">" + text + "</font></html>");
            setToolTipText(CommonsCore.getText(RowStateRenderer.class, "TIP_" + state));
        } else {
            setToolTipText(null);
        }
        return this;
    }
}
