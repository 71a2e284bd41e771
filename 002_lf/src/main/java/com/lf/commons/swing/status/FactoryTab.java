package com.lf.commons.swing.status;

import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;

import javax.swing.PopupFactory;
import javax.swing.RepaintManager;
import javax.swing.UIManager;

/** The user-interface factories and managers in use. */
public class FactoryTab extends StatusTab {
    @Override
    protected void collect() {
        addRow("LookAndFeel", UIManager.getLookAndFeel().getClass().getName());
        addRow("Toolkit", Toolkit.getDefaultToolkit().getClass().getName());
        addRow("GraphicsEnvironment", GraphicsEnvironment.getLocalGraphicsEnvironment().getClass().getName());
        addRow("PopupFactory", PopupFactory.getSharedInstance().getClass().getName());
        addRow("RepaintManager", RepaintManager.currentManager(this).getClass().getName());
        addRow("KeyboardFocusManager", KeyboardFocusManager.getCurrentKeyboardFocusManager().getClass().getName());
    }
}
