package com.lf.commons.tasks;

import com.lf.commons.task.AbstractMonitoredTask;
import com.lf.commons.task.MonitoredTask;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A cancellable background task with a state and an integer result. Subclasses do their work in {@link #execute()},
 * whose return is the result ({@link MonitoredTask#FINISHED} = success); {@link #run()} runs it on the calling thread,
 * and interrupting that thread cancels it.
 */
public abstract class Task extends AbstractMonitoredTask implements Runnable {

    private volatile int result = NEW;
    private volatile String message = "";

    protected Task(String title) {
        super(title);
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
            Logger.getLogger(Task.class.getName()).log(Level.WARNING, getTitle() + " failed", e);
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

    public int getResult() {
        return result;
    }
}
