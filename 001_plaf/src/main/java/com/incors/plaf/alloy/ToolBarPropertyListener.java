/*
 * Keeps an AlloyToolBarUI's toolbar in step with property changes, reaching the toolbar
 * through the UI's static access method. A lookAndFeel change calls updateUI on the toolbar. A
 * UI change or an orientation change passes each JToolBar.Separator among the toolbar's
 * components to updateSeparatorOrientation.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToolBar;

public class ToolBarPropertyListener implements PropertyChangeListener {
    private final AlloyToolBarUI ui;

    protected ToolBarPropertyListener(AlloyToolBarUI ui) {
        this.ui = ui;
    }

    public void propertyChange(PropertyChangeEvent e) {
        boolean accentColor = AlloyConfig.getAccentColor;
        String name = e.getPropertyName();

        if( name.equals("lookAndFeel")) {
            AlloyToolBarUI.accessToolBar(ui).updateUI();

            if( !accentColor) return ;
        }

        if( name.equals("UI")) {
            int o = AlloyToolBarUI.accessToolBar(ui).getOrientation();
            Component[] c = AlloyToolBarUI.accessToolBar(ui).getComponents();

            // With the flag set, the first component is visited before the bounds check.
            for( int i=0; accentColor && i == 0 || i<c.length; i++) {
                // Components that are not separators are skipped.
                if( c[i] instanceof JToolBar.Separator) {
                    JToolBar.Separator s = (JToolBar.Separator)c[i];
                    ui.updateSeparatorOrientation(s);
                }
            }

            return ;
        }

        if( name.equals("orientation")) {
            // The new orientation arrives boxed as an Integer in the event.
            int o = ((Integer)e.getNewValue()).intValue();
            Component[] c = AlloyToolBarUI.accessToolBar(ui).getComponents();

            for( int i=0; accentColor && i == 0 || i<c.length; i++) {
                if( c[i] instanceof JToolBar.Separator) {
                    JToolBar.Separator s = (JToolBar.Separator)c[i];
                    ui.updateSeparatorOrientation(s);
                }
            }
        }
    }
}
