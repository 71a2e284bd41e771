package com.lf.battman.gui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Removes dynamic menu items after menu popup collapse
 */
class MenuRefreshListener implements MenuListener {

    final MainFrame frame;
    
    MenuRefreshListener(MainFrame frame) {
        super();
        
        this.frame = frame;
    }
    
    @Override
    public void menuCanceled(MenuEvent evt) {
    }

    @Override
    public void menuDeselected(MenuEvent evt) {
        // Clear dynamic menu items 
        frame.menuTable_I18N.removeAll();
        
        // Show placeholder menu item
        frame.menuTable_I18N.add(frame.menuItemNotAvailable_I18N);
    }

    @Override
    public void menuSelected(MenuEvent evt) {
    }

}
