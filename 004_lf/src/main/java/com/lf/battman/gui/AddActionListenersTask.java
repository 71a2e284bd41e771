/*
 * Runnable that adds a fixed batch of action listeners to the main frame's connection combo box
 * and then invalidates and repaints the combo. Each run adds the whole array again, so running one
 * task twice registers every listener twice.
 */
package com.lf.battman.gui;

import java.awt.event.ActionListener;

/**
 * Add connection combo selection listeners
 */
class AddActionListenersTask implements Runnable {

    final ActionListener[] acll;
    final MainFrame frame;
    
    AddActionListenersTask(MainFrame frame, 
            ActionListener[] acll) {
        super();
        
        this.frame = frame;
        this.acll = acll;
    }
    
    @Override
    public void run() {
        for(ActionListener acl : this.acll) {
            frame.connectionCombo.addActionListener(acl);
        }
        
        // Schedule refresh
        frame.connectionCombo.invalidate();
        frame.connectionCombo.repaint();
    }

}
