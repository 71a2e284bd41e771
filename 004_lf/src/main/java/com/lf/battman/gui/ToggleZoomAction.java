/*
 * Action listener that posts a ToggleZoomTask to the Swing event thread, which switches the status
 * bar's top offset between zero and the frame's default.
 */
package com.lf.battman.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Status bar offset listener
 */
class ToggleZoomAction implements ActionListener {

    final MainFrame frame;
    
    ToggleZoomAction(MainFrame frame) {
        super();
        
        this.frame = frame;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        SwingUtilities.invokeLater(new ToggleZoomTask(this));
    }

}
