/*
 * Flips the status bar's visibility, then sets the menu check item from the bar's new state, so
 * the item follows the bar even if the two had differed.
 */
package com.lf.battman.gui;

/**
 * Asynchronous window status bar toggle
 */
class TogglePanelTask implements Runnable {

    final TogglePanelAction listener;
    
    TogglePanelTask(TogglePanelAction listener) {
        super();
        
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.frame.statusBar.setVisible(!listener.frame.statusBar.isVisible());
        listener.frame.statusBarItem.setSelected(listener.frame.statusBar.isVisible());
    }

}
