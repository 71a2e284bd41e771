package com.lf.commons.swing.status;

/** The threads of the virtual machine: name, state, priority and daemon flag. */
public class ThreadTab extends StatusTab {
    @Override
    protected void collect() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            addRow(thread.getName(), thread.getState() + ", " + thread.getPriority() + (thread.isDaemon() ? ", daemon" : ""));
        }
    }
}
