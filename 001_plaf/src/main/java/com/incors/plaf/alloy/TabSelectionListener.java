/*
 * Keeps the scroll tab layout's leading tab in step with the selection. If the selected tab lies
 * before the leading tab or after the last visible one, it becomes the new leading tab. In every
 * layout policy the pane is then revalidated and repainted.
 */
package com.incors.plaf.alloy;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to the model and updates the leading tab index of
 * the tabbed pane and causes a repaint.
 *
 */
public class TabSelectionListener implements ChangeListener
{
    private final AlloyTabbedPane2UI ui;
    
    public TabSelectionListener (AlloyTabbedPane2UI ui)
    {
        this.ui = ui;
    }
    
    public void stateChanged(ChangeEvent e)
    {
        JTabbedPane tabPane = (JTabbedPane)e.getSource();
        // Update the lead Tab.
        if (tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT) {
            // An index of -1 (no selection) leaves the leading tab as it is. Example: with tabs 3
            // to 6 visible, selecting 8 makes 8 the leading tab.
            int tabIndex = tabPane.getSelectedIndex();
            if (tabIndex >= 0 && (tabIndex < ui.firstVisibleTab || tabIndex > ui.lastVisibleTab)) {
                ui.firstVisibleTab = tabIndex;
            }
        }
        tabPane.revalidate();
        tabPane.repaint();
    }
}
