package com.lf.commons.tasks;

import com.lf.commons.event.HangListener;

import java.awt.EventQueue;
import java.util.Date;

/** Watches the Swing event thread and tells its listener when the thread stays busy longer than the threshold. */
public class EdtMonitor {

    /** How often the event thread is probed. */
    private static final int PROBE_MS = 500;

    private final HangListener listener;
    private volatile int thresholdMs;
    private volatile Thread watcher;
    private volatile Thread edt;
    private volatile long answered;
    private volatile boolean pending;

    private EdtMonitor(HangListener listener, int thresholdMs) {
        this.listener = listener;
        this.thresholdMs = thresholdMs;
    }

    /** A monitor, not yet started. */
    public static EdtMonitor create(HangListener listener, int thresholdMs) {
        return new EdtMonitor(listener, thresholdMs);
    }

    public void setThreshold(int ms) {
        thresholdMs = ms;
    }

    public synchronized void start() {
        if (watcher != null) {
            return;
        }
        answered = System.currentTimeMillis();
        watcher = new Thread(this::watch, "EDT monitor");
        watcher.setDaemon(true);
        watcher.start();
    }

    public synchronized void stop() {
        if (watcher != null) {
            watcher.interrupt();
            watcher = null;
        }
    }

    /** Whether the event thread has been busy longer than the threshold. */
    public boolean isHanging() {
        return System.currentTimeMillis() - answered > thresholdMs;
    }

    private void watch() {
        boolean reported = false;
        while (!Thread.currentThread().isInterrupted()) {
            if (!pending) {
                pending = true;
                EventQueue.invokeLater(() -> {
                    edt = Thread.currentThread();
                    answered = System.currentTimeMillis();
                    pending = false;
                });
            }
            try {
                Thread.sleep(PROBE_MS);
            } catch (InterruptedException e) {
                return;
            }
            if (!isHanging()) {
                reported = false;
            } else if (!reported && edt != null) {
                reported = true;
                listener.hangDetected(new Date(answered), edt.getStackTrace());
            }
        }
    }
}
