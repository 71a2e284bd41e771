/*
 * Action listener that defers the status bar flag toggle to the Swing event thread by posting a
 * ToggleFlagTask that holds this listener.
 */
package com.lf.battman.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Status bar flag listener
 */
class ToggleFlagAction implements ActionListener {

    final MainFrame frame;
    
    ToggleFlagAction(MainFrame frame) {
        super();
        
        this.frame = frame;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        SwingUtilities.invokeLater(new ToggleFlagTask(this));
    }

}
