package com.lf.commons.task;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/** A job with name, description and repeat interval for the periodic runners. */
public class ScheduledTask implements Runnable {

    private final Runnable task;
    private final String description;
    private final String name;
    private final int intervalSeconds;
    private final int delayIntervals;
    private final boolean once;
    private volatile Date lastRun;

    /**
     * @param delayIntervals number of intervals before the first run
     * @param once run only once instead of every interval
     */
    public ScheduledTask(Runnable task, String description, String name, int intervalSeconds, int delayIntervals, boolean once) {
        this.task = task;
        this.description = description;
        this.name = name;
        this.intervalSeconds = intervalSeconds;
        this.delayIntervals = delayIntervals;
        this.once = once;
    }

    /** Runs the job once; a failure is logged and does not stop later runs. */
    @Override
    public void run() {
        lastRun = new Date();
        try {
            task.run();
        } catch (RuntimeException e) {
            Logger.getLogger(ScheduledTask.class.getName()).log(Level.WARNING, name + " failed", e);
        }
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public int getInterval() {
        return intervalSeconds;
    }

    public int getDelayIntervals() {
        return delayIntervals;
    }

    public boolean isOnce() {
        return once;
    }

    /** When the job last started, null before its first run. */
    public Date getLastRun() {
        return lastRun;
    }
}
