package com.lf.commons.view.search;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** A panel of "search in column X" check boxes; tells its listeners of each change and saves the choices. */
public class SearchPanel extends JPanel implements ConfigurableUnit {

    private final Map<String, JCheckBox> boxes = new LinkedHashMap<>();
    private final List<ActionListener> listeners = new ArrayList<>();

    public SearchPanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    }

    /** Adds a check box for searching the column {@code columnName}. */
    public JCheckBox addCheckBox(String label, boolean selected, String columnName) {
        JCheckBox box = new JCheckBox(label, selected);
        box.setActionCommand(columnName);
        box.addActionListener(e -> {
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, columnName);
            for (ActionListener listener : new ArrayList<>(listeners)) {
                listener.actionPerformed(event);
            }
        });
        boxes.put(columnName, box);
        add(box);
        return box;
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void configureUnit(String unit, ConfigStore store) {
        boxes.forEach((column, box) -> box.setSelected(store.getBoolean(unit + '.' + column, box.isSelected())));
    }

    @Override
    public void storeUnit(String unit, ConfigStore store) {
        boxes.forEach((column, box) -> store.putBoolean(unit + '.' + column, box.isSelected()));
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
