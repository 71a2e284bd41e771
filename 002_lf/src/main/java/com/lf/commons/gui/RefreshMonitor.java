package com.lf.commons.gui;

/** Lets a worker thread wait for the load a table panel is running, before it re-checks the table's rows. */
public class RefreshMonitor implements Refreshable {

    private boolean loading;

    /** Set by the table panel when a load starts and when it ends. */
    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
        notifyAll();
    }

    /** Waits until the table's running load has finished. */
    @Override
    public synchronized void refresh() {
        while (loading) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
