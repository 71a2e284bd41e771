package com.lf.commons.gui;

import javax.swing.SwingUtilities;

/**
 * A worker that starts its background work after a delay, then calls {@link #done()} on the event thread. It mirrors
 * {@code SwingWorker}'s names; SwingWorker itself leaves no place to wait before an overridden doInBackground().
 */
public abstract class DelayedWorker {

    private final int delayMsec;

    protected DelayedWorker(int delayMsec) {
        this.delayMsec = delayMsec;
    }

    public abstract Object doInBackground();

    public abstract void done();

    public void execute() {
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(delayMsec);
            } catch (InterruptedException e) {
                return;
            }
            doInBackground();
            SwingUtilities.invokeLater(this::done);
        }, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }
}
