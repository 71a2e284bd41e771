package com.lf.commons.view.filter.field;

import com.lf.commons.view.filter.FilterCriterion;
import com.lf.commons.view.filter.criteria.CriterionFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A filter criterion taking several values: the entries chosen in its list, or the one entry chosen in its combo
 * when the list is empty (e.g. categories, states, countries).
 */
public class ListFilter extends FilterCriterion {

    private final Editor editor = new Editor();

    public ListFilter(String title) {
        super(title);
    }

    public Editor getEditor() {
        return editor;
    }

    /** The chosen values, empty for no restriction. */
    public List<Object> getValues() {
        List<Object> values = new ArrayList<>();
        for (Object entry : editor.list.getSelectedValuesList()) {
            values.add(editor.valueFormat.format(entry, false));
        }
        if (values.isEmpty() && editor.getValue() != null) {
            values.add(editor.getValue());
        }
        return values;
    }

    @Override
    public JComponent getComponent() {
        return editor;
    }

    @Override
    public boolean isActive() {
        return !getValues().isEmpty();
    }

    @Override
    public String getDescription() {
        List<String> texts = new ArrayList<>();
        for (Object entry : editor.list.getSelectedValuesList()) {
            texts.add(String.valueOf(editor.displayFormat.format(entry, true)));
        }
        return texts.isEmpty() ? editor.getSelectedText() : String.join(", ", texts);
    }

    @Override
    public void reset() {
        editor.list.clearSelection();
        editor.resetSelection();
    }

    @Override
    protected String getState() {
        return editor.getSelectedText();
    }

    @Override
    protected void setState(String state) {
        editor.selectItem(state);
    }

    /** The combo of a ComboFilter plus a multi-selection list, shown when it has entries. */
    public static class Editor extends ComboFilter.ComboPanel {
        private final JList<Object> list = new JList<>();
        private final JScrollPane scroller = new JScrollPane(list);
        private CriterionFormat displayFormat = CriterionFormat.DEFAULT;
        private CriterionFormat valueFormat = CriterionFormat.DEFAULT;

        public Editor() {
            list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            list.setVisibleRowCount(5);
            list.setCellRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected,
                        boolean focus) {
                    return super.getListCellRendererComponent(l, displayFormat.format(value, true), index, selected, focus);
                }
            });
            scroller.setVisible(false);
            list.addPropertyChangeListener("model", e -> {
                boolean filled = list.getModel().getSize() > 0;
                scroller.setVisible(filled);
                getComboBox().setVisible(!filled);
                revalidate();
            });
            add(scroller, BorderLayout.CENTER);
        }

        public JList getList() {
            return list;
        }

        public void setDisplayFormat(CriterionFormat format) {
            displayFormat = format;
            list.repaint();
        }

        public void setValueFormat(CriterionFormat format) {
            valueFormat = format;
        }
    }
}
