package com.lf.commons.swing.status;

import com.lf.commons.tasks.Scheduler;

/** The scheduler's timed jobs. */
public class CronTab extends PeriodicTab {
    public void setScheduler(Scheduler scheduler) {
        setTaskRunner(scheduler);
    }
}
