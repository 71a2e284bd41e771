package com.lf.commons.table;

import com.lf.commons.core.CommonsCore;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JMenuItem;

/** Maps a row's values to their column names and builds the print menu of a table. */
public final class TableUtil {

    private TableUtil() {
    }

    /** The row's values keyed by column name ("MXROWSTATE", "LIID", …). */
    public static Map<String, Object> toMap(Object[] row, ColumnDefinition[] columns) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < columns.length && i < row.length; i++) {
            map.put(columns[i].getName(), row[i]);
        }
        return map;
    }

    /** As {@link #toMap}, without the null values. */
    public static Hashtable toHashtable(Object[] row, ColumnDefinition[] columns) {
        Hashtable<String, Object> table = new Hashtable<>();
        toMap(row, columns).forEach((name, value) -> {
            if (value != null) {
                table.put(name, value);
            }
        });
        return table;
    }

    /** The entries of the table's "Print" drop-down: portrait ("printPortrait") and landscape ("printLandscape"). */
    public static JMenuItem[] createPrintMenu(TablePanel table) {
        JMenuItem portrait = new JMenuItem(CommonsCore.getText(TableUtil.class, "PRINT_PORTRAIT"));
        portrait.setActionCommand("printPortrait");
        JMenuItem landscape = new JMenuItem(CommonsCore.getText(TableUtil.class, "PRINT_LANDSCAPE"));
        landscape.setActionCommand("printLandscape");
        return new JMenuItem[] {portrait, landscape};
    }
}
