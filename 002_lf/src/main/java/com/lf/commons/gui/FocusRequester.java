package com.lf.commons.gui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Focuses a component later on the event thread, first showing the tab that holds it. */
public class FocusRequester implements Runnable {

    private final Component component;

    public FocusRequester(Component component) {
        this.component = component;
        SwingUtilities.invokeLater(this);
    }

    @Override
    public void run() {
        for (Component c = component; c != null && c.getParent() != null; c = c.getParent()) {
            if (c.getParent() instanceof JTabbedPane) {
                ((JTabbedPane) c.getParent()).setSelectedComponent(c);
            }
        }
        Component target = component;
        if (!(target instanceof JTextComponent) && target instanceof Container) {
            Component text = firstText((Container) target);
            target = text != null ? text : target;
        }
        target.requestFocusInWindow();
    }

    private static Component firstText(Container container) {
        for (Component c : container.getComponents()) {
            Component found = c instanceof JTextComponent ? c : c instanceof Container ? firstText((Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
