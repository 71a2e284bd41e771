/*
 * Switches the status bar's top offset between 0 and the frame's default, then refreshes the popup
 * labels.
 */
package com.lf.battman.gui;

/**
 * Asynchronous status bar offset toggle
 */
class ToggleZoomTask implements Runnable {

    final ToggleZoomAction listener;
    
    ToggleZoomTask(ToggleZoomAction listener) {
        super();
        
        this.listener = listener;
    }
    
    @Override
    public void run() {
        // Any nonzero offset, even one other than the default, is reset to 0, and only 0 is
        // restored to the default.
        if(listener.frame.statusBar.getTopOffset() != 0) {
            // Clear offset
            listener.frame.statusBar.setTopOffset(0);
        } else {
            // Restore default offset
            listener.frame.statusBar.setTopOffset(
                    listener.frame.defaultTopOffset);
        }
        
        listener.frame.updatePopupLabels();
    }

}
