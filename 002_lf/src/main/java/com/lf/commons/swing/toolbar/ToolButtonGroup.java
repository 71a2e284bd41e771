package com.lf.commons.swing.toolbar;

import com.lf.commons.gui.button.ToolButton;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** A toolbar cell: a main component (button or combo box) above a small descriptive label button. */
public class ToolButtonGroup extends JPanel {

    private final JPanel contentPanel = new JPanel(new TableLayout(new double[][] {{TableLayout.FILL}, {0, TableLayout.PREFERRED, 0}}));
    private final ToolButton toolButton = new ToolButton();

    /** A cell whose button mirrors the menu item: its text, action command, listeners and enabled state. */
    public static ToolButtonGroup forMenuItem(JMenuItem item, boolean showLabels) {
        JButton button = new JButton(item.getText());
        button.setActionCommand(item.getActionCommand());
        button.setEnabled(item.isEnabled());
        item.addPropertyChangeListener("enabled", e -> button.setEnabled(item.isEnabled()));
        for (java.awt.event.ActionListener listener : item.getActionListeners()) {
            button.addActionListener(listener);
        }
        ToolButtonGroup group = new ToolButtonGroup();
        group.setComponent(button);
        group.setLabel(item.getText());
        group.setLabelVisible(showLabels);
        return group;
    }

    public ToolButtonGroup() {
        super(new BorderLayout());
        setOpaque(false);
        contentPanel.setOpaque(false);
        toolButton.setHorizontalAlignment(SwingConstants.CENTER);
        toolButton.setIndicatorVisible(false);
        add(contentPanel, BorderLayout.CENTER);
        add(toolButton, BorderLayout.SOUTH);
    }

    /** Puts the main component (a button or a combo box) in the cell. */
    public void setComponent(JComponent component) {
        contentPanel.removeAll();
        contentPanel.add(component, "0, 1");
        revalidate();
    }

    public void setLabel(String label) {
        toolButton.setText(label);
    }

    public void setLabelVisible(boolean visible) {
        toolButton.setVisible(visible);
    }

    public ToolButton getToolButton() {
        return toolButton;
    }

    /** The panel holding the main component, laid out by a TableLayout of three rows. */
    public JPanel getContentPanel() {
        return contentPanel;
    }
}
