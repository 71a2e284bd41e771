package com.lf.commons.task;

/** Told when a task dialog's state changes. */
public interface TaskListener {

    void taskChanged(TaskEvent event);
}
