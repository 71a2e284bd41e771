/*
 * Event-thread task that asks the main frame to refresh its log progress display.
 */
package com.lf.battman.gui;

/**
 * Asynchronous log progress display update task
 */
class ReloadTask implements Runnable {

    final MainFrame frame;
    
    ReloadTask(MainFrame frame) {
        super();
        
        this.frame = frame;
    }
    
    @Override
    public void run() {
        frame.updateLogProgress();
    }

}
