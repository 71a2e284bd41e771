package com.lf.commons.task;

/** The state of a task dialog and the job it runs. */
public interface TaskEvent {

    /** {@link MonitoredTask#FINISHED} when the job ended successfully. */
    int getState();

    Object getTask();
}
