package com.lf.commons.tasks;

import com.lf.commons.task.ScheduledTask;
import com.lf.commons.update.UpdateTask;

import java.util.concurrent.ThreadFactory;

/** The scheduler of the program's housekeeping jobs and timed tasks such as the update check; started once. */
public class Scheduler extends TaskRunner {

    public Scheduler(ThreadFactory threadFactory) {
        super(threadFactory);
    }

    /** Adds a periodic job under its name. */
    public void addJob(ScheduledTask job) {
        addTask(job.getName(), job);
    }

    /** Runs the update check once at the time its schedule names (at once if that has passed). */
    public void schedule(UpdateTask task) {
        long delay = Math.max(0, task.getFirstRun().getTime() - System.currentTimeMillis()) / 1000;
        addTask(UpdateTask.class.getSimpleName(), new ScheduledTask(task, "Update check", "Update check", (int) delay, 1, true));
    }
}
