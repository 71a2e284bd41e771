package com.lf.commons.gui;

/** A daemon thread that runs one job once in the background. */
public class WorkerTask extends Thread {

    private WorkerTask(ThreadGroup group, Runnable job, String name) {
        super(group, job, name != null ? name : "WorkerTask");
        setDaemon(true);
    }

    /** A worker for {@code job} at the given thread priority, in the group (null: the current one), with the name (or a default). */
    public static WorkerTask create(int priority, ThreadGroup group, Runnable job, String name) {
        WorkerTask task = new WorkerTask(group, job, name);
        task.setPriority(priority);
        return task;
    }
}
