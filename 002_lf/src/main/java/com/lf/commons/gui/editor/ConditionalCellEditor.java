package com.lf.commons.gui.editor;

import com.lf.commons.gui.link.LinkRenderer;
import com.lf.commons.swing.table.LinkCell;
import com.lf.commons.swing.table.RowCondition;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/** Makes link cells clickable, except in the rows where its condition holds (e.g. inactive rows). */
public class ConditionalCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final LinkRenderer renderer = new LinkRenderer();
    private RowCondition condition;
    private Object value;

    /** The condition under which a row's link is not followed. */
    public void setEditableCondition(RowCondition condition) {
        this.condition = condition;
    }

    /** A click on a link cell in a row where the condition does not hold. */
    @Override
    public boolean isCellEditable(EventObject e) {
        if (!(e instanceof MouseEvent) || !(e.getSource() instanceof JTable)) {
            return false;
        }
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(((MouseEvent) e).getPoint());
        int column = table.columnAtPoint(((MouseEvent) e).getPoint());
        if (row < 0 || column < 0) {
            return false;
        }
        Object cell = table.getValueAt(row, column);
        return cell instanceof LinkCell && ((LinkCell) cell).isLink()
                && (condition == null || !condition.matches(table, row, column));
    }

    /** Follows the link once editing has begun, then ends the edit. */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
        this.value = value;
        SwingUtilities.invokeLater(() -> {
            cancelCellEditing();
            ((LinkCell) value).activate();
            table.repaint();
        });
        return renderer.getTableCellRendererComponent(table, value, true, true, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }
}
