/*
 * Waits for a monitored task to finish, then starts a named background thread running
 * PasswordChangeTask. That task reads the finished task's result through the event stored here.
 */
package com.lf.battman.core;

import com.lf.commons.task.MonitoredTask;
import com.lf.commons.task.TaskEvent;
import com.lf.commons.task.TaskListener;

class PasswordChangeListener implements TaskListener {
    final DatabaseManager session;
    final TaskEvent source;
    PasswordChangeListener(final DatabaseManager session, final TaskEvent source) {
        this.session = session;
        this.source = source;
    }
    public void taskChanged(TaskEvent e) {
        // Other state changes are ignored, and each FINISHED event starts a new thread.
        if (e.getState() == MonitoredTask.FINISHED) {
            new Thread(
                        new PasswordChangeTask(this),
                        "[battman] Password Changer").start();
        }
    }
}
