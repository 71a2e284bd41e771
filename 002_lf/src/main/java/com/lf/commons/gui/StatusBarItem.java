package com.lf.commons.gui;

import java.awt.Dimension;

import javax.swing.JComponent;

/** One component of a status bar, with the width it takes. */
public class StatusBarItem {
    private final JComponent component;

    public StatusBarItem(JComponent component) {
        this.component = component;
    }

    public void setWidth(int width) {
        component.setPreferredSize(new Dimension(width, component.getPreferredSize().height));
        component.revalidate();
    }

    public JComponent getComponent() {
        return component;
    }
}
