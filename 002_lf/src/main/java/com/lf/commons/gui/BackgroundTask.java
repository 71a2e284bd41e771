package com.lf.commons.gui;

import javax.swing.SwingUtilities;

/** A job with an id whose {@link #construct()} runs on a background thread and {@link #finished()} on the EDT afterwards. */
public abstract class BackgroundTask {

    private final int id;
    private volatile Object value;
    private Thread thread;

    protected BackgroundTask(int id) {
        this.id = id;
    }

    /** The work, off the event thread; its result is {@link #get()}. */
    public abstract Object construct();

    /** Called on the event thread when {@link #construct()} has returned. */
    public abstract void finished();

    public synchronized void start() {
        thread = new Thread(() -> {
            value = construct();
            SwingUtilities.invokeLater(this::finished);
        }, "BackgroundTask " + id);
        thread.setDaemon(true);
        thread.start();
    }

    /** The result of {@link #construct()}, waiting for it if the task still runs. */
    public Object get() throws InterruptedException {
        Thread running;
        synchronized (this) {
            running = thread;
        }
        if (running != null) {
            running.join();
        }
        return value;
    }
}
