package com.lf.commons.view.filter.field;

import com.lf.commons.dock.filter.combo.DefaultItems;
import com.lf.commons.forms.filter.model.FilterOption;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.texts.filter.labels.FilterLabels;
import com.lf.commons.view.filter.FilterCriterion;

import java.awt.BorderLayout;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** A filter criterion choosing one entry of a combo with an "all" entry; the chosen key becomes an SQL condition. */
public class ComboFilter extends FilterCriterion {

    private final ComboPanel panel = new ComboPanel();

    public ComboFilter(String title) {
        super(title);
    }

    public ComboPanel getComboPanel() {
        return panel;
    }

    /** The key of the chosen entry (a ComboItem's value, else the entry itself), null for "all". */
    public Object getValue() {
        return panel.getValue();
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public boolean isActive() {
        return getValue() != null;
    }

    @Override
    public String getDescription() {
        return panel.getSelectedText();
    }

    @Override
    public void reset() {
        panel.resetSelection();
    }

    @Override
    protected String getState() {
        return panel.getSelectedText();
    }

    @Override
    protected void setState(String state) {
        panel.selectItem(state);
    }

    /** A combo of filter entries behind default entries ("all") and fixed entries that stay in front. */
    public static class ComboPanel extends JPanel {
        private final JComboBox<Object> comboBox = new JComboBox<>();
        private final List<Object> fixedEntries = new ArrayList<>();
        private Object defaultItem = FilterOption.ALL;
        private String update;

        public ComboPanel() {
            super(new BorderLayout());
            add(comboBox, BorderLayout.NORTH);
        }

        public JComboBox getComboBox() {
            return comboBox;
        }

        /** Adds the entry; a text (such as FilterLabels.ALL) becomes a "no filter" entry. */
        public void addItem(Object item) {
            comboBox.addItem(item instanceof String ? new FilterOption((String) item) : item);
        }

        public void removeAllItems() {
            comboBox.removeAllItems();
        }

        /** Puts the default entry in front. */
        public void addDefaultItems(DefaultItems items) {
            if (items == DefaultItems.ALL && indexOf(FilterOption.ALL) < 0) {
                comboBox.insertItemAt(FilterOption.ALL, 0);
            }
        }

        /** Puts the default entry back in front, after a fill, and selects it. */
        public void restoreDefaultItems(DefaultItems items) {
            addDefaultItems(items);
            comboBox.setSelectedItem(FilterOption.ALL);
        }

        /** Sorts the entries by text, the default and fixed entries staying in front. */
        public void sortItems() {
            Object selected = comboBox.getSelectedItem();
            List<Object> front = new ArrayList<>();
            List<Object> rest = new ArrayList<>();
            for (int i = 0; i < comboBox.getItemCount(); i++) {
                Object item = comboBox.getItemAt(i);
                (isDefault(item) || fixedEntries.contains(item) ? front : rest).add(item);
            }
            Collator collator = Collator.getInstance();
            rest.sort((a, b) -> collator.compare(String.valueOf(a), String.valueOf(b)));
            front.addAll(rest);
            comboBox.removeAllItems();
            front.forEach(comboBox::addItem);
            comboBox.setSelectedItem(selected);
        }

        /** Selects the entry, or the entry whose text or key is the given string. */
        public void selectItem(Object item) {
            if (item == null) {
                return;
            }
            for (int i = 0; i < comboBox.getItemCount(); i++) {
                Object entry = comboBox.getItemAt(i);
                if (entry.equals(item) || entry.toString().equals(item)
                        || entry instanceof ComboItem && item.equals(((ComboItem) entry).getValue())) {
                    comboBox.setSelectedIndex(i);
                    return;
                }
            }
        }

        public void select(int index) {
            if (index >= 0 && index < comboBox.getItemCount()) {
                comboBox.setSelectedIndex(index);
            }
        }

        /** The entry that stands for "no filter" (also selected by {@link #resetSelection()}). */
        public void setDefaultItem(Object item) {
            defaultItem = item;
        }

        /** Adds an entry that stays in front. */
        public void addFixedEntry(Object entry) {
            fixedEntries.add(entry);
            comboBox.insertItemAt(entry, fixedEntries.size() - 1);
        }

        public void resetSelection() {
            if (indexOf(defaultItem) >= 0) {
                comboBox.setSelectedItem(defaultItem);
            } else if (comboBox.getItemCount() > 0) {
                comboBox.setSelectedIndex(0);
            }
        }

        /** Shows the entries after a change; selects the default entry when nothing is selected. */
        public void refreshView() {
            if (comboBox.getSelectedIndex() < 0) {
                resetSelection();
            }
            comboBox.revalidate();
            comboBox.repaint();
        }

        /** Starts a fill of the combo by a lookup method that replaces its entries. */
        public void beginUpdate(String tag) {
            update = tag;
        }

        /** Ends the fill: the fixed and default entries are put back in front and the default entry selected. */
        public void endUpdate(String tag) {
            if (!tag.equals(update)) {
                return;
            }
            update = null;
            for (int i = fixedEntries.size() - 1; i >= 0; i--) {
                if (indexOf(fixedEntries.get(i)) < 0) {
                    comboBox.insertItemAt(fixedEntries.get(i), 0);
                }
            }
            if (indexOf(defaultItem) < 0) {
                comboBox.insertItemAt(defaultItem, 0);
            }
            comboBox.setSelectedItem(defaultItem);
        }

        public String getSelectedText() {
            Object item = comboBox.getSelectedItem();
            return item == null ? "" : item.toString();
        }

        /** The key of the chosen entry, null for a default entry or none. */
        Object getValue() {
            Object item = comboBox.getSelectedItem();
            if (item == null || isDefault(item)) {
                return null;
            }
            return item instanceof ComboItem ? ((ComboItem) item).getValue() : item;
        }

        boolean isDefault(Object item) {
            return item instanceof FilterOption || item.equals(defaultItem) || FilterLabels.ALL.equals(item);
        }

        private int indexOf(Object item) {
            for (int i = 0; i < comboBox.getItemCount(); i++) {
                if (comboBox.getItemAt(i) == item) {
                    return i;
                }
            }
            return -1;
        }
    }
}
