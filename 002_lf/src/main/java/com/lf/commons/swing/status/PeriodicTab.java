package com.lf.commons.swing.status;

import com.lf.commons.task.ScheduledTask;
import com.lf.commons.tasks.TaskRunner;

/** The periodic tasks of a task runner: name, description, interval and last run. */
public class PeriodicTab extends StatusTab {
    private TaskRunner runner;

    public void setTaskRunner(TaskRunner runner) {
        this.runner = runner;
    }

    @Override
    protected void collect() {
        if (runner == null) {
            return;
        }
        for (ScheduledTask task : runner.getTasks().values()) {
            addRow(task.getName(), task.getDescription() + " - " + task.getInterval() + " s"
                    + (task.getLastRun() != null ? " - " + task.getLastRun() : ""));
        }
    }
}
