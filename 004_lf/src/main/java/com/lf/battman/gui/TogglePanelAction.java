/*
 * Action listener that shows or hides the status bar by posting a TogglePanelTask to the Swing
 * event thread for each action event.
 */
package com.lf.battman.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Window status bar listener
 */
class TogglePanelAction implements ActionListener {

    final MainFrame frame;
    
    TogglePanelAction(MainFrame frame) {
        super();
        
        this.frame = frame;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        SwingUtilities.invokeLater(new TogglePanelTask(this));
    }

}
