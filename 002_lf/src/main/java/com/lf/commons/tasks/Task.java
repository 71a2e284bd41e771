package com.lf.commons.tasks;

import com.lf.commons.task.MonitoredTask;
import com.lf.commons.task.TaskStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * A cancellable background task with a state and an integer result. Subclasses do their work in {@link #execute()},
 * whose return is the result ({@link MonitoredTask#FINISHED} = success); {@link #run()} runs it on the calling thread,
 * and interrupting that thread cancels it.
 */
public abstract class Task implements MonitoredTask, Runnable {

    private final String title;
    private final List<TaskStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int state = NEW;
    private volatile int result = NEW;
    private volatile String message = "";

    protected Task(String title) {
        this.title = title;
    }

    /** The work; throwing gives the result {@link MonitoredTask#ERROR}, an interruption {@link MonitoredTask#CANCELLED}. */
    protected abstract int execute() throws Exception;

    @Override
    public void run() {
        setState(RUNNING);
        int r;
        try {
            r = execute();
        } catch (InterruptedException e) {
            r = CANCELLED;
        } catch (Exception e) {
            Logger.getLogger(Task.class.getName()).log(Level.WARNING, title + " failed", e);
            r = ERROR;
        }
        result = isCancelled() ? CANCELLED : r;
        setState(result);
    }

    /** Whether the thread running the task was interrupted. */
    protected boolean isCancelled() {
        return Thread.currentThread().isInterrupted();
    }

    /** Sets the progress text. */
    protected void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public int getResult() {
        return result;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void addListener(TaskStateListener listener) {
        listeners.add(listener);
    }

    private void setState(int state) {
        this.state = state;
        SwingUtilities.invokeLater(() -> listeners.forEach(l -> l.onStateChanged(this)));
    }
}
