package com.lf.commons.tasks.jobs;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.task.ScheduledTask;
import com.lf.commons.util.CacheManager;

import java.util.logging.Level;

/** The periodic system housekeeping job: logs the memory use and releases the caches when memory runs short. */
public final class SystemJob {

    /** Share of the maximum heap in use above which the caches are released. */
    private static final double RELEASE_LEVEL = 0.85;

    private SystemJob() {
    }

    public static ScheduledTask create() {
        return new ScheduledTask(SystemJob::run, "Memory check", "System", 300, 1, false);
    }

    private static void run() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        CommonsCore.log(Level.CONFIG, "Memory used " + used / 1048576 + " of " + runtime.maxMemory() / 1048576 + " MB");
        if (used > runtime.maxMemory() * RELEASE_LEVEL) {
            CommonsCore.log(Level.INFO, "Memory short: releasing caches");
            CacheManager.releaseAll();
        }
    }
}
