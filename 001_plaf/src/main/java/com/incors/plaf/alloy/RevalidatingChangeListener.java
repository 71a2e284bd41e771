/*
 * Revalidates and repaints whichever JTabbedPane fires the change; the event source must be a
 * JTabbedPane or the cast throws.
 */
package com.incors.plaf.alloy;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to the model and revalidates and repaints the tabbed pane.
 *
 */
public class RevalidatingChangeListener implements ChangeListener
{
    public void stateChanged(ChangeEvent e)
    {
        JTabbedPane tabPane = (JTabbedPane)e.getSource();
        tabPane.revalidate();
        tabPane.repaint();
    }
}
