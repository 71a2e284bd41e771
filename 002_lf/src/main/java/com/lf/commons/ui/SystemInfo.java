package com.lf.commons.ui;

import com.lf.commons.io.SupportItem;
import com.lf.commons.runtime.DataStore;
import com.lf.commons.task.ScheduledTask;
import com.lf.commons.tasks.Scheduler;

import java.util.Properties;
import java.util.TreeMap;

import javax.swing.Icon;

/** Gathers the program version, arguments, runtime, properties, scheduled jobs and local data as support-data items. */
public final class SystemInfo {

    private SystemInfo() {
    }

    public static SupportItem[] collect(Properties props, Scheduler scheduler, DataStore store, String usage, String[] args,
            String appName, String version, Icon appIcon, Icon splashIcon, String build) {
        Runtime runtime = Runtime.getRuntime();
        StringBuilder jobs = new StringBuilder();
        if (scheduler != null) {
            for (ScheduledTask job : scheduler.getTasks().values()) {
                jobs.append(job.getName()).append(": ").append(job.getDescription()).append(", every ")
                        .append(job.getInterval()).append(" s, last run ").append(job.getLastRun()).append('\n');
            }
        }
        return new SupportItem[] {
            new SupportItem("Application", appName + ' ' + version + ' ' + build + "\nArguments: " + String.join(" ", args)
                    + "\n\n" + usage),
            new SupportItem("Java runtime", "Processors: " + runtime.availableProcessors() + "\nMemory: "
                    + (runtime.totalMemory() - runtime.freeMemory()) / 1048576 + " of " + runtime.maxMemory() / 1048576 + " MB used"
                    + "\n" + lines(System.getProperties())),
            new SupportItem("Application properties", lines(props)),
            new SupportItem("Scheduled jobs", jobs.toString()),
            new SupportItem("Local data", store == null ? "" : lines(store.getEntries()))
        };
    }

    private static String lines(Properties properties) {
        StringBuilder text = new StringBuilder();
        new TreeMap<>(properties).forEach((key, value) -> text.append(key).append('=').append(value).append('\n'));
        return text.toString();
    }
}
