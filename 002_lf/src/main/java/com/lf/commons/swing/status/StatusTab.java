package com.lf.commons.swing.status;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;

import java.awt.BorderLayout;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Base of the status dialog's tabs: a titled panel with a two-column table of names and values, filled again
 * each time the tab is shown; the width of the name column is kept in the settings.
 */
public abstract class StatusTab extends JPanel implements ConfigurableUnit {
    protected final DefaultTableModel rows = new DefaultTableModel(
            new Object[] {text("NAME"), text("VALUE")}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    protected final JTable table = new JTable(rows);

    protected StatusTab() {
        super(new BorderLayout());
        setName(text("TITLE_" + getClass().getSimpleName()));
        table.setAutoCreateRowSorter(true);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** A text of the status tabs. */
    protected static String text(String key) {
        return CommonsCore.getText(StatusTab.class, key);
    }

    /** Lists the tab's rows; called each time the tab is shown. */
    protected abstract void collect();

    @Override
    public void addNotify() {
        super.addNotify();
        rows.setRowCount(0);
        collect();
    }

    protected void addRow(Object name, Object value) {
        rows.addRow(new Object[] {name, value});
    }

    /** Adds the entries sorted by name. */
    protected void addRows(Map<?, ?> entries) {
        new TreeMap<>(entries).forEach((k, v) -> addRow(String.valueOf(k), String.valueOf(v)));
    }

    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        int width = store.getInt(unitName + ":nameWidth", -1);
        if (width > 0) {
            table.getColumnModel().getColumn(0).setPreferredWidth(width);
        }
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        store.put(unitName + ":nameWidth", table.getColumnModel().getColumn(0).getWidth());
    }

    @Override
    public void unitRegistered(UnitRegistry registry, String unitName) {
        table.setName(unitName);
    }

    @Override
    public void unitUnregistered(UnitRegistry registry, String unitName) {
        table.setName(null);
    }
}
