/*
 * Runs off the event thread: after a three-second pause it passes the finished task's result and
 * the manager to DatabaseSetup.promptForPasswordChange. Any failure is swallowed.
 */
package com.lf.battman.core;

import com.lf.commons.task.Task;

class PasswordChangeTask implements Runnable {
    final PasswordChangeListener listener;

    PasswordChangeTask(final PasswordChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
            DatabaseSetup.promptForPasswordChange(((Task)listener.source.getTask()).getResult(), listener.session);
        }
        catch (Exception x) {
            // no implementation required
        }
    }

}
