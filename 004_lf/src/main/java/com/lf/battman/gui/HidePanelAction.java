/*
 * Action listener that hides the main frame's tool bar by posting a HidePanelTask to the Swing
 * event thread for each event.
 */
package com.lf.battman.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Window tool bar hider
 */
class HidePanelAction implements ActionListener {

    final MainFrame frame;
    
    HidePanelAction(MainFrame frame) {
        super();
        
        this.frame = frame;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        SwingUtilities.invokeLater(new HidePanelTask(this));
    }

}
