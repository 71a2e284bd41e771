package com.lf.commons.gui;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/** Lays out, repaints and focuses a component later on the event thread. */
public class ComponentUpdater implements Runnable {

    private final JComponent component;

    public ComponentUpdater(JComponent component) {
        this.component = component;
        SwingUtilities.invokeLater(this);
    }

    @Override
    public void run() {
        component.revalidate();
        component.repaint();
        component.requestFocusInWindow();
    }
}
