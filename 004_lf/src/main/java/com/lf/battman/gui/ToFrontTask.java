/*
 * Event-thread task that brings the main frame in front of other windows.
 */
package com.lf.battman.gui;

/**
 * Asynchronous window front invocation task
 */
class ToFrontTask implements Runnable {

    final MainFrame frame;
    
    ToFrontTask(MainFrame frame) {
        super();
        
        this.frame = frame;
    }
    
    @Override
    public void run() {
        frame.toFront();
    }

}
