package com.lf.commons.tasks;

/** Whether background tasks are running, and cancelling the current one. */
public interface TaskMonitor {

    boolean isRunning();

    boolean isRunning(Task task);

    void cancel();
}
