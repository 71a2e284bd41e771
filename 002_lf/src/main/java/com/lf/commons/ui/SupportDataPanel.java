package com.lf.commons.ui;

import com.lf.commons.core.CommonsCore;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The content of the support data chooser: one titled list of check boxes per kind of data, and the registration panel. */
public class SupportDataPanel extends JPanel {

    private final JPanel sections = new JPanel();
    private final Map<String, List<JCheckBox>> boxes = new LinkedHashMap<>();
    private final Map<String, JPanel> panels = new LinkedHashMap<>();
    private RegistrationPanel registrationPanel;

    public SupportDataPanel() {
        super(new BorderLayout(4, 4));
        sections.setLayout(new BoxLayout(sections, BoxLayout.Y_AXIS));
        add(new JScrollPane(sections), BorderLayout.CENTER);
    }

    /** Shows the registration and contact data under the lists (null removes it). */
    public void setRegistrationPanel(RegistrationPanel panel) {
        if (registrationPanel != null) {
            remove(registrationPanel);
        }
        registrationPanel = panel;
        if (panel != null) {
            add(panel, BorderLayout.SOUTH);
        }
        revalidate();
    }

    /** Adds a checked entry for the item to the section of the kind ("MESSAGES", "ATTACHMENTS", …). */
    void addItem(String kind, Object item) {
        JPanel panel = panels.computeIfAbsent(kind, k -> {
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
            p.setBorder(BorderFactory.createTitledBorder(CommonsCore.getText(SupportDataPanel.class, k)));
            sections.add(p);
            return p;
        });
        JCheckBox box = new JCheckBox(String.valueOf(item), true);
        box.putClientProperty(SupportDataPanel.class, item);
        boxes.computeIfAbsent(kind, k -> new ArrayList<>()).add(box);
        panel.add(box);
        revalidate();
    }

    /** The checked items of the kind, in an array like {@code empty}. */
    <T> T[] getSelected(String kind, T[] empty) {
        List<Object> selected = new ArrayList<>();
        for (JCheckBox box : boxes.getOrDefault(kind, List.of())) {
            if (box.isSelected()) {
                selected.add(box.getClientProperty(SupportDataPanel.class));
            }
        }
        return selected.toArray(empty);
    }
}
