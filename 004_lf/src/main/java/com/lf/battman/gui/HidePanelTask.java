/*
 * Runs on the event thread to hide the frame's tool bar and clear its menu check mark, so that the
 * bar and the menu item stay in step.
 */
package com.lf.battman.gui;

/**
 * Asynchronous window tool bar hider
 */
class HidePanelTask implements Runnable {

    final HidePanelAction listener;
    
    HidePanelTask(HidePanelAction listener) {
        super();
        
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.frame.toolBar.setVisible(false);
        listener.frame.toolBarItem.setSelected(false);
    }

}
