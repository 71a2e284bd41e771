package com.lf.commons.ui.options;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Base of the options pages: a unit whose options are stored as {@code <unit>:<name>} entries, shown as check boxes,
 * number spinners and text fields (labelled with the texts {@code <page class>.<name>} of this class).
 */
public abstract class OptionsPanel extends JPanel implements ConfigurableUnit {

    private final Map<String, JComponent> editors = new LinkedHashMap<>();
    private final Map<String, Object> shown = new LinkedHashMap<>();
    private String unitName;

    protected OptionsPanel() {
        super(new GridBagLayout());
    }

    static String key(String unit, String name) {
        return unit + ':' + name;
    }

    /** The page title (the text of the page class's simple name). */
    public String getTitle() {
        return CommonsCore.getText(OptionsPanel.class, getClass().getSimpleName());
    }

    /** The unit this page is registered under, or null. */
    public String getUnitName() {
        return unitName;
    }

    /** Shows the options stored under the unit. */
    @Override
    public void configureUnit(String unit, ConfigStore store) {
        removeAll();
        editors.clear();
        shown.clear();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.NORTHWEST;
        String prefix = key(unit, "");
        for (String key : store.keys()) {
            Object value = store.getValue(key, Object.class);
            JComponent editor = !key.startsWith(prefix) ? null
                    : value instanceof Boolean ? new JCheckBox("", (Boolean) value)
                    : value instanceof Integer ? new JSpinner(new SpinnerNumberModel((int) (Integer) value, -100000, 100000, 1))
                    : value instanceof String ? new JTextField((String) value, 20) : null;
            if (editor == null)
                continue;
            String name = key.substring(prefix.length());
            c.gridy = editors.size();
            c.gridx = 0;
            c.weightx = 0;
            add(new JLabel(CommonsCore.getText(OptionsPanel.class, getClass().getSimpleName() + '.' + name)), c);
            c.gridx = 1;
            c.weightx = 1;
            add(editor, c);
            editors.put(key, editor);
            shown.put(key, value);
        }
        c.gridy = editors.size();
        c.weighty = 1;
        add(new JPanel(), c);
        revalidate();
    }

    /** Writes the options the user changed on the page back under the unit; other entries keep their stored values. */
    @Override
    public void storeUnit(String unit, ConfigStore store) {
        String prefix = key(unit, "");
        for (Map.Entry<String, JComponent> e : editors.entrySet()) {
            if (!e.getKey().startsWith(prefix))
                continue;
            JComponent editor = e.getValue();
            Object value = editor instanceof JCheckBox ? ((JCheckBox) editor).isSelected()
                    : editor instanceof JSpinner ? ((JSpinner) editor).getValue() : ((JTextField) editor).getText();
            if (!value.equals(shown.get(e.getKey()))) {
                store.setValue(e.getKey(), value);
                shown.put(e.getKey(), value);
            }
        }
    }

    @Override
    public void unitRegistered(UnitRegistry registry, String unit) {
        unitName = unit;
    }

    @Override
    public void unitUnregistered(UnitRegistry registry, String unit) {
        unitName = null;
        removeAll();
        editors.clear();
        shown.clear();
    }
}
