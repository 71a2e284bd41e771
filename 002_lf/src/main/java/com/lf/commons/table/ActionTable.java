package com.lf.commons.table;

import com.lf.commons.gui.button.DropDownButton;
import com.lf.commons.gui.editor.ConditionalCellEditor;
import com.lf.commons.gui.link.LinkRenderer;
import com.lf.commons.swing.table.LinkCell;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The table inside a TablePanel. It owns the action bar and the popup menu built from the TableAction list, enables
 * their entries and forwards their events (and those of the panel's controls) to its handlers.
 */
public class ActionTable extends JTable {

    /** The action bar, placed by the panel. */
    final JToolBar bar = new JToolBar();
    /** Rows per page; 0 or less shows all rows. */
    int maxRows = 50;

    private final JPopupMenu popup = new JPopupMenu();
    private final Map<String, AbstractButton> buttons = new LinkedHashMap<>();
    private final Map<String, JMenuItem> items = new LinkedHashMap<>();
    private final List<ActionListener> handlers = new ArrayList<>();
    private final TableCellRenderer linkRenderer = new LinkRenderer();
    private final TableCellEditor linkEditor = new ConditionalCellEditor();
    private TableAction[] actions = new TableAction[0];
    private int rowHeightMode;

    public ActionTable() {
        bar.setFloatable(false);
        bar.setRollover(true);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
    }

    /** Builds the action bar buttons and popup entries. */
    public void setActions(TableAction[] actions) {
        this.actions = actions;
        bar.removeAll();
        popup.removeAll();
        buttons.clear();
        items.clear();
        for (TableAction action : actions) {
            if (action.isSeparator()) {
                bar.addSeparator();
                popup.addSeparator();
                continue;
            }
            AbstractButton button = action.menu != null ? new DropDownButton() : new JButton();
            if (action.menu != null) {
                for (JMenuItem entry : action.menu) {
                    ((DropDownButton) button).addChoice(entry.getText(), entry.getActionCommand());
                }
            }
            button.setActionCommand(action.menu == null ? action.id
                    : action.defaultCommand != null ? action.defaultCommand : button.getActionCommand());
            button.setIcon(action.icon);
            button.setText(action.icon == null ? action.popupText : null);
            button.setToolTipText(action.tooltip);
            button.setFocusable(false);
            button.addActionListener(this::fireAction);
            bar.add(button);
            buttons.put(action.id, button);
            JMenuItem item = action.menu != null ? new JMenu(action.popupText) : new JMenuItem(action.popupText);
            if (action.menu != null) {
                for (JMenuItem entry : action.menu) {
                    JMenuItem copy = new JMenuItem(entry.getText(), entry.getIcon());
                    copy.setActionCommand(entry.getActionCommand());
                    copy.addActionListener(this::fireAction);
                    item.add(copy);
                }
            } else {
                item.setActionCommand(action.id);
                item.addActionListener(this::fireAction);
            }
            popup.add(item);
            items.put(action.id, item);
        }
        bar.revalidate();
        bar.repaint();
    }

    /** Adds a receiver of the actions' events; a listener added twice is called once. */
    public void addActionHandler(ActionListener handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /** The action bar button of the action with that id, null if there is none. */
    public AbstractButton getActionButton(String name) {
        return buttons.get(name);
    }

    /** A positive value fixes the row height; a negative one fits each row to its content. */
    public void setRowHeightMode(int mode) {
        rowHeightMode = mode;
        if (mode > 0) {
            setRowHeight(mode);
        } else {
            fitRowHeights();
        }
    }

    /** Rows shown per page; 0 or less shows all. */
    public void setMaxRows(int rows) {
        maxRows = rows;
    }

    void fireAction(ActionEvent e) {
        for (ActionListener handler : new ArrayList<>(handlers)) {
            handler.actionPerformed(e);
        }
    }

    /** Enables each action's button and popup entry by its rule, everything off when {@code enabled} is false. */
    void updateActions(Component owner, boolean enabled, boolean online) {
        int selected = getSelectedRowCount();
        for (TableAction action : actions) {
            AbstractButton button = buttons.get(action.id);
            if (button != null) {
                boolean on = enabled && action.isEnabled(owner, online, selected);
                button.setEnabled(on);
                items.get(action.id).setEnabled(on);
            }
        }
    }

    /** Replaces the button of the action {@code id} (null removes it). */
    void replaceButton(String id, AbstractButton button) {
        AbstractButton old = buttons.remove(id);
        if (old == null) {
            return;
        }
        int index = bar.getComponentIndex(old);
        bar.remove(old);
        if (button != null) {
            bar.add(button, index);
            buttons.put(id, button);
        }
        bar.revalidate();
    }

    void fitRowHeights() {
        if (rowHeightMode >= 0) {
            return;
        }
        for (int row = 0; row < getRowCount(); row++) {
            int height = 16;
            for (int col = 0; col < getColumnCount(); col++) {
                height = Math.max(height, prepareRenderer(getCellRenderer(row, col), row, col).getPreferredSize().height);
            }
            setRowHeight(row, height);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return getColumnModel().getColumn(column).getCellEditor() != null || getValueAt(row, column) instanceof LinkCell;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        TableCellEditor editor = getColumnModel().getColumn(column).getCellEditor();
        return editor != null ? editor : getValueAt(row, column) instanceof LinkCell ? linkEditor : super.getCellEditor(row, column);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = getColumnModel().getColumn(column).getCellRenderer();
        return renderer == null && getValueAt(row, column) instanceof LinkCell ? linkRenderer : super.getCellRenderer(row, column);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger() || popup.getComponentCount() == 0) {
            return;
        }
        int row = rowAtPoint(e.getPoint());
        if (row >= 0 && !isRowSelected(row)) {
            setRowSelectionInterval(row, row);
        }
        popup.show(this, e.getX(), e.getY());
    }
}
