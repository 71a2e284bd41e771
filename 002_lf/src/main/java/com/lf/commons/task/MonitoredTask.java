package com.lf.commons.task;

/** A background task whose state listeners can follow. */
public interface MonitoredTask {

    int NEW = 0;
    int RUNNING = 1;
    /** Finished successfully. */
    int FINISHED = 2;
    int INVALID = 4;
    int ERROR = 5;
    int CANCELLED = 6;
    /** Ended without success, to be tried again (e.g. a URL that can't be reached). */
    int FAILED = 7;

    int getState();

    void addListener(TaskStateListener listener);
}
