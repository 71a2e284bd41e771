package com.lf.commons.db;

import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.field.HistoryField;
import com.lf.commons.render.ValueProvider;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/**
 * Maps the columns of a result set to the form components named {@code <kind>_<COLUMN>} (e.g.
 * "historyField_BASIZE", "comboBox_BAOGID"): text fields, text areas, history fields, combo boxes and check
 * boxes. Loading runs in two passes: the plain fields first, the combo boxes after their lookup items were
 * filled; storing writes the component values into the row, converted to the column types (a combo's value is the
 * key of its entry, or what the {@link ValueProvider} in its client property {@code ValueProvider.class} gives).
 */
public class RecordBinder {

    private static final Logger LOG = Logger.getLogger(RecordBinder.class.getName());

    private final String name;
    private final Map<String, Component> fields = new LinkedHashMap<>();
    private final Map<String, Integer> types = new HashMap<>();
    private final Map<String, String> deferred = new HashMap<>();

    /** @param name the name of the form (for messages) */
    public RecordBinder(String name) {
        this.name = name;
    }

    /** Finds the components of the panels that are named after a column of the result set. */
    public void bind(DbConnection dbc, ResultSet rs, Container[] panels) throws SQLException {
        fields.clear();
        types.clear();
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++)
            types.put(md.getColumnLabel(i).toUpperCase(), md.getColumnType(i));
        for (Container panel : panels)
            collect(panel);
    }

    private void collect(Container container) {
        for (Component c : container.getComponents()) {
            String n = c.getName();
            int us = n == null ? -1 : n.indexOf('_');
            String column = us < 0 ? null : n.substring(us + 1).replaceFirst("_I18N$", "").toUpperCase();
            if (column != null && types.containsKey(column) && !(c instanceof JLabel) && !(c instanceof JButton)
                    && (c instanceof JTextComponent || c instanceof HistoryField || c instanceof JComboBox
                    || c instanceof AbstractButton))
                fields.put(column, c);
            else if (c instanceof Container && !(c instanceof HistoryField) && !(c instanceof JComboBox))
                collect((Container) c);
        }
    }

    /** First pass: fills the text fields and check boxes from the current row; combo values wait for the second. */
    public boolean loadRecord(ResultSet rs) throws SQLException {
        deferred.clear();
        for (Map.Entry<String, Component> e : fields.entrySet()) {
            String value = rs.getString(e.getKey());
            value = value == null ? "" : value.trim();
            Component c = e.getValue();
            if (c instanceof JComboBox)
                deferred.put(e.getKey(), value);
            else if (c instanceof HistoryField)
                ((HistoryField) c).setText(value);
            else if (c instanceof JTextComponent)
                ((JTextComponent) c).setText(value);
            else
                ((AbstractButton) c).setSelected(isTrue(value));
        }
        return true;
    }

    /** Second pass: selects the combo entries of the values read in the first pass. */
    public boolean finishLoad(ResultSet rs) {
        for (Map.Entry<String, String> e : deferred.entrySet()) {
            JComboBox combo = (JComboBox) fields.get(e.getKey());
            Object match = null;
            for (int i = 0; i < combo.getItemCount() && match == null; i++) {
                Object item = combo.getItemAt(i);
                Object key = item instanceof ComboItem ? ((ComboItem<?>) item).getValue() : item;
                if (key != null && String.valueOf(key).trim().equals(e.getValue()))
                    match = item;
            }
            if (match != null)
                combo.setSelectedItem(match);
            else if (combo.isEditable())
                combo.setSelectedItem(e.getValue());
            else if (!e.getValue().isEmpty())
                LOG.fine(name + ": no entry " + e.getValue() + " for " + e.getKey());
        }
        return true;
    }

    /** Ends loading: the deferred combo values are done. */
    public void endLoad() {
        deferred.clear();
    }

    /** Writes the component values into the current (or insert) row; false when a value does not fit its column. */
    public boolean storeRecord(ResultSet rs) throws SQLException {
        for (Map.Entry<String, Component> e : fields.entrySet()) {
            String column = e.getKey();
            Object value;
            try {
                value = convert(valueOf(e.getValue()), types.get(column));
            } catch (IllegalArgumentException ex) {
                LOG.info(name + ": " + column + " has an invalid value");
                return false;
            }
            if (value == null)
                rs.updateNull(column);
            else
                rs.updateObject(column, value);
        }
        return true;
    }

    /** Ends storing: a stored row leaves no combo value of its load pending. */
    public void endStore() {
        deferred.clear();
    }

    private static Object valueOf(Component c) {
        if (c instanceof HistoryField)
            return ((HistoryField) c).getText();
        if (c instanceof JTextComponent)
            return ((JTextComponent) c).getText();
        if (c instanceof JComboBox) {
            JComboBox combo = (JComboBox) c;
            Object item = combo.isEditable() ? combo.getEditor().getItem() : combo.getSelectedItem();
            Object provider = combo.getClientProperty(ValueProvider.class);
            if (provider instanceof ValueProvider)
                return ((ValueProvider) provider).getValue(item, -1, -1, combo);
            return item instanceof ComboItem ? ((ComboItem<?>) item).getValue() : item;
        }
        return ((AbstractButton) c).isSelected();
    }

    /** The value as the column type wants it; null for empty non-text values. */
    private static Object convert(Object value, int type) {
        if (value instanceof Boolean && type != Types.BOOLEAN && type != Types.BIT)
            value = ((Boolean) value) ? "Y" : "N";
        String text = value == null ? "" : String.valueOf(value).trim();
        switch (type) {
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.CLOB:
            case Types.NCHAR: case Types.NVARCHAR:
                return text;
            default:
                break;
        }
        if (text.isEmpty())
            return null;
        switch (type) {
            case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT:
                return Integer.valueOf(text);
            case Types.BIGINT:
                return Long.valueOf(text);
            case Types.DECIMAL: case Types.NUMERIC:
                return new BigDecimal(text.replace(',', '.'));
            case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
                return Double.valueOf(text.replace(',', '.'));
            case Types.BOOLEAN: case Types.BIT:
                return isTrue(text);
            case Types.DATE:
                return java.sql.Date.valueOf(text);
            case Types.TIMESTAMP:
                return Timestamp.valueOf(text);
            default:
                return text;
        }
    }

    private static boolean isTrue(String value) {
        return value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("true") || value.equals("1");
    }
}
