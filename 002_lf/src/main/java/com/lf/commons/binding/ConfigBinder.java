package com.lf.commons.binding;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.gui.button.DropDownButton;
import com.lf.commons.gui.collapsible.CollapsiblePanel;
import com.lf.commons.gui.field.HistoryField;
import com.lf.commons.gui.input.PasswordField;

import java.awt.Frame;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

/**
 * Persists the state of Swing components in a settings store under {@code <unit>:<key>.<property>} (no unit prefix
 * when the unit is null); {@code load} applies a stored state, {@code store} writes the current one.
 */
public final class ConfigBinder {

    /** How many entries a history field keeps. */
    private static final int HISTORY_SIZE = 20;

    private ConfigBinder() {
    }

    static String key(String unit, String key, String property) {
        return (unit != null ? unit + ':' : "") + key + '.' + property;
    }

    /** Hands the string stored under the key to the setter, when there is one. */
    private static void ifStored(ConfigStore store, String key, Consumer<String> setter) {
        String value = store.get(key, String.class, null);
        if (value != null)
            setter.accept(value);
    }

    /** Check boxes, radio buttons and check box menu items: selected. */
    public static void load(String unit, ConfigStore store, AbstractButton button, String key) {
        String k = key(unit, key, "selected");
        if (store.contains(k))
            button.setSelected(store.getBoolean(k, button.isSelected()));
    }

    public static void store(String unit, ConfigStore store, AbstractButton button, String key) {
        store.put(key(unit, key, "selected"), button.isSelected());
    }

    /** Drop-down buttons: the chosen action command. */
    public static void load(String unit, ConfigStore store, DropDownButton button, String key) {
        ifStored(store, key(unit, key, "actionCommand"), button::setActionCommand);
    }

    public static void store(String unit, ConfigStore store, DropDownButton button, String key) {
        store.setValue(key(unit, key, "actionCommand"), button.getActionCommand());
    }

    public static void load(String unit, ConfigStore store, JTextComponent field, String key) {
        ifStored(store, key(unit, key, "text"), field::setText);
    }

    public static void store(String unit, ConfigStore store, JTextComponent field, String key) {
        store.put(key(unit, key, "text"), field.getText());
    }

    public static void load(String unit, ConfigStore store, PasswordField field, String key) {
        ifStored(store, key(unit, key, "text"), text -> field.setPassword(text.toCharArray()));
    }

    public static void store(String unit, ConfigStore store, PasswordField field, String key) {
        store.put(key(unit, key, "text"), new String(field.getPassword()));
    }

    /** Combo boxes: the selected item, found by its text, else by its stored index (the selection). */
    public static void load(String unit, ConfigStore store, JComboBox<?> combo, String key) {
        String item = store.get(key(unit, key, "selectedItem"), String.class, null);
        for (int i = 0; item != null && i < combo.getItemCount(); i++) {
            if (item.equals(String.valueOf(combo.getItemAt(i)))) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        int index = store.getInt(key(unit, key, "selection"), -1);
        if (index >= 0 && index < combo.getItemCount())
            combo.setSelectedIndex(index);
    }

    public static void store(String unit, ConfigStore store, JComboBox<?> combo, String key) {
        store.put(key(unit, key, "selection"), combo.getSelectedIndex());
        store.setValue(key(unit, key, "selectedItem"), combo.getSelectedItem() != null ? String.valueOf(combo.getSelectedItem()) : null);
    }

    public static void load(String unit, ConfigStore store, JSlider slider, String key) {
        slider.setValue(store.getInt(key(unit, key, "value"), slider.getValue()));
    }

    public static void store(String unit, ConfigStore store, JSlider slider, String key) {
        store.put(key(unit, key, "value"), slider.getValue());
    }

    /** History fields: the history list and the text. */
    public static void load(String unit, ConfigStore store, HistoryField field, String key) {
        String[] history = store.getValue(key(unit, key, "history"), String[].class);
        if (history != null)
            field.setItems(history);
        ifStored(store, key(unit, key, "text"), field::setText);
    }

    /** Writes the text and puts it in front of the stored history. */
    public static void store(String unit, ConfigStore store, HistoryField field, String key) {
        String text = field.getText();
        String[] old = store.getValue(key(unit, key, "history"), String[].class);
        List<String> history = new ArrayList<>();
        if (!text.isBlank())
            history.add(text);
        for (String item : old != null ? Arrays.asList(old) : List.<String>of())
            if (!history.contains(item) && history.size() < HISTORY_SIZE)
                history.add(item);
        store.setValue(key(unit, key, "history"), history.toArray(new String[0]));
        store.put(key(unit, key, "text"), text);
    }

    public static void load(String unit, ConfigStore store, CollapsiblePanel panel, String key) {
        String k = key(unit, key, "expanded");
        if (store.contains(k) && store.getBoolean(k, false))
            panel.expand();
        else if (store.contains(k))
            panel.collapse();
    }

    public static void store(String unit, ConfigStore store, CollapsiblePanel panel, String key) {
        store.put(key(unit, key, "expanded"), panel.isExpanded());
    }

    /** Frames: the bounds ({@code x,y,width,height}) and the extended state. */
    public static void load(String unit, ConfigStore store, JFrame frame, String key) {
        String bounds = store.get(key(unit, key, "bounds"), String.class, null);
        if (bounds != null) {
            String[] b = bounds.split(",");
            frame.setBounds(Integer.parseInt(b[0]), Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3]));
        }
        frame.setExtendedState(store.getInt(key(unit, key, "state"), frame.getExtendedState()) & ~Frame.ICONIFIED);
    }

    public static void store(String unit, ConfigStore store, JFrame frame, String key) {
        if (frame.getExtendedState() == Frame.NORMAL) {
            Rectangle r = frame.getBounds();
            store.put(key(unit, key, "bounds"), r.x + "," + r.y + "," + r.width + "," + r.height);
        }
        store.put(key(unit, key, "state"), frame.getExtendedState());
    }

    /** Tables: the column order and widths, as {@code identifier=width} items in view order. */
    public static void load(String unit, ConfigStore store, JTable table, String key) {
        String[] columns = store.getValue(key(unit, key, "columns"), String[].class);
        if (columns == null)
            return;
        TableColumnModel model = table.getColumnModel();
        for (int target = 0; target < columns.length && target < model.getColumnCount(); target++) {
            int eq = columns[target].lastIndexOf('=');
            String id = columns[target].substring(0, eq);
            for (int i = 0; i < model.getColumnCount(); i++) {
                TableColumn column = model.getColumn(i);
                if (id.equals(String.valueOf(column.getIdentifier()))) {
                    column.setPreferredWidth(Integer.parseInt(columns[target].substring(eq + 1)));
                    model.moveColumn(i, target);
                    break;
                }
            }
        }
    }

    public static void store(String unit, ConfigStore store, JTable table, String key) {
        TableColumnModel model = table.getColumnModel();
        String[] columns = new String[model.getColumnCount()];
        for (int i = 0; i < columns.length; i++)
            columns[i] = model.getColumn(i).getIdentifier() + "=" + model.getColumn(i).getWidth();
        store.setValue(key(unit, key, "columns"), columns);
    }
}
