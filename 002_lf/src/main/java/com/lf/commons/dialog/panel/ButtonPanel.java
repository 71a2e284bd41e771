package com.lf.commons.dialog.panel;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/** The button row of a dialog; knows its default button. */
public class ButtonPanel extends JPanel {

    private JButton defaultButton;

    public ButtonPanel() {
        super(new FlowLayout(FlowLayout.RIGHT, 6, 6));
    }

    public JButton addButton(JButton button) {
        add(button);
        revalidate();
        return button;
    }

    public JButton getDefaultButton() {
        return defaultButton;
    }

    public void setDefaultButton(JButton button) {
        defaultButton = button;
        if (getRootPane() != null) {
            getRootPane().setDefaultButton(button);
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (defaultButton != null) {
            getRootPane().setDefaultButton(defaultButton);
        }
    }
}
