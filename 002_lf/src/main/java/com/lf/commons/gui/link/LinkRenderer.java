package com.lf.commons.gui.link;

import com.lf.commons.swing.table.LinkCell;
import com.lf.commons.table.render.BaseCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

/** Shows LinkCell values (e-mail, web, record links) as underlined links with their tooltip. */
public class LinkRenderer extends BaseCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row,
            int column) {
        super.getTableCellRendererComponent(table, value, selected, focus, row, column);
        setToolTipText(null);
        if (value instanceof LinkCell) {
            LinkCell cell = (LinkCell) value;
            setToolTipText(cell.getToolTip());
            if (cell.isLink()) {
                String color = cell.isSelected() ? "#800080" : "#0000cc";
                setText("<html><u>" + (selected ? escape(cell.getText())
                        : "<font color=\"" + color + "\">" + escape(cell.getText()) + "</font>") + "</u></html>");
            }
        }
        return this;
    }
}
