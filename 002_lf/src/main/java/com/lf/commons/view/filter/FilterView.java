package com.lf.commons.view.filter;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * A named set of filter criteria for one table view, joined with AND or OR, shown in the filter window and
 * applied to the table's query with its apply button.
 */
public class FilterView {

    private final String title;
    private final Map<String, FilterCriterion> filters = new LinkedHashMap<>();
    private final Panel panel = new Panel();

    public FilterView(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addFilter(String id, FilterCriterion filter) {
        filters.put(id, filter);
        panel.addRow(filter);
    }

    public Panel getPanel() {
        return panel;
    }

    /** Whether any criterion restricts the rows. */
    public boolean isActive() {
        return filters.values().stream().anyMatch(FilterCriterion::isActive);
    }

    /** The active criteria as "title: value", joined with the operator. */
    public String getDescription() {
        StringBuilder text = new StringBuilder();
        for (FilterCriterion filter : filters.values()) {
            if (filter.isActive()) {
                text.append(text.length() == 0 ? "" : ' ' + panel.getOperator() + ' ')
                        .append(filter.getTitle()).append(": ").append(filter.getDescription());
            }
        }
        return text.toString();
    }

    /** The filter window's panel: the criteria, the operator that joins them, apply and reset; its state is saved. */
    public final class Panel extends JPanel implements ConfigurableUnit {
        private final JComboBox<String> operator = new JComboBox<>(new String[] {"AND", "OR"});
        private final JButton applyButton = new JButton(CommonsCore.getText(FilterView.class, "APPLY"));
        private final JButton resetButton = new JButton(CommonsCore.getText(FilterView.class, "RESET"));
        private final JPanel rows = new JPanel(new GridBagLayout());

        Panel() {
            super(new java.awt.BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
            buttons.add(new JLabel(CommonsCore.getText(FilterView.class, "OPERATOR")));
            buttons.add(operator);
            buttons.add(resetButton);
            buttons.add(applyButton);
            add(rows, java.awt.BorderLayout.NORTH);
            add(buttons, java.awt.BorderLayout.SOUTH);
            resetButton.addActionListener(e -> {
                filters.values().forEach(FilterCriterion::reset);
                applyButton.doClick();
            });
            addAncestorListener(new AncestorListener() {
                @Override
                public void ancestorAdded(AncestorEvent event) {
                    filters.values().forEach(FilterCriterion::refresh);
                }

                @Override
                public void ancestorRemoved(AncestorEvent event) {
                    // nothing to release
                }

                @Override
                public void ancestorMoved(AncestorEvent event) {
                    // the layout follows by itself
                }
            });
        }

        void addRow(FilterCriterion filter) {
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = rows.getComponentCount() / 2;
            c.insets = new Insets(2, 2, 2, 2);
            c.anchor = GridBagConstraints.NORTHWEST;
            rows.add(new JLabel(filter.getTitle()), c);
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            rows.add(filter.getComponent(), c);
        }

        /** AND or OR, the SQL operator joining the criteria; XOR leaves the choice to the user (AND first). */
        public void setOperator(String op) {
            operator.setSelectedItem(op);
        }

        public String getOperator() {
            return (String) operator.getSelectedItem();
        }

        public JButton getApplyButton() {
            return applyButton;
        }

        @Override
        public void configureUnit(String unit, ConfigStore store) {
            setOperator(store.get(unit + ".operator", String.class, getOperator()));
            filters.forEach((id, filter) -> {
                if (store.contains(unit + '.' + id)) {
                    filter.setState(store.get(unit + '.' + id, String.class, ""));
                }
            });
        }

        @Override
        public void storeUnit(String unit, ConfigStore store) {
            store.putString(unit + ".operator", getOperator());
            filters.forEach((id, filter) -> store.putString(unit + '.' + id, filter.getState()));
        }

        @Override
        public void unitRegistered(UnitRegistry registry, String unit) {
            // the registry calls configureUnit next
        }

        @Override
        public void unitUnregistered(UnitRegistry registry, String unit) {
            // the registry has called storeUnit before
        }
    }
}
