package com.lf.commons.task;

/** Told on the event thread when a monitored task changes its state. */
public interface TaskStateListener {

    void onStateChanged(MonitoredTask task);
}
