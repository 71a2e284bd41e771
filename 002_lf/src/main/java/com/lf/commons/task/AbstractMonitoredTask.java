package com.lf.commons.task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/** The title, the state and the state listeners of a {@link MonitoredTask}; the listeners are told on the event thread. */
public abstract class AbstractMonitoredTask implements MonitoredTask {

    private final String title;
    private final List<TaskStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int state = NEW;

    protected AbstractMonitoredTask(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void addListener(TaskStateListener listener) {
        listeners.add(listener);
    }

    protected void setState(int state) {
        this.state = state;
        SwingUtilities.invokeLater(() -> listeners.forEach(l -> l.onStateChanged(this)));
    }
}
