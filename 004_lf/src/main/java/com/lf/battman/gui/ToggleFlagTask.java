/*
 * Inverts the status bar flag on the event thread, then has the frame refresh its popup labels so
 * that they match the new flag.
 */
package com.lf.battman.gui;

/**
 * Asynchronous status bar flag toggle
 */
class ToggleFlagTask implements Runnable {

    final ToggleFlagAction listener;
    
    ToggleFlagTask(ToggleFlagAction listener) {
        super();
        
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.frame.statusBar.setFlag(
                !listener.frame.statusBar.isFlagSet());
        
        listener.frame.updatePopupLabels();
    }

}
