package com.lf.commons.tasks;

import com.lf.commons.task.ScheduledTask;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** A long-lived runner of named periodic tasks (e.g. database keep-alive); tasks added before {@link #start()} wait for it. */
public class TaskRunner {

    private final ScheduledThreadPoolExecutor executor;
    private final Map<String, ScheduledTask> tasks = new LinkedHashMap<>();
    private final Map<String, ScheduledFuture<?>> futures = new HashMap<>();
    private boolean started;

    /** @param threadFactory the factory of the runner's threads; null for daemon threads named after the runner */
    public TaskRunner(ThreadFactory threadFactory) {
        executor = new ScheduledThreadPoolExecutor(2, threadFactory != null ? threadFactory : job -> {
            Thread thread = new Thread(job, getClass().getSimpleName());
            thread.setDaemon(true);
            return thread;
        });
    }

    public synchronized void start() {
        started = true;
        tasks.forEach(this::submit);
    }

    /** Adds the task under the id, replacing a task with the same id. */
    public synchronized void addTask(String id, ScheduledTask task) {
        removeTask(id);
        tasks.put(id, task);
        if (started) {
            submit(id, task);
        }
    }

    public synchronized boolean hasTask(String id) {
        return tasks.containsKey(id);
    }

    public synchronized void removeTask(String id) {
        tasks.remove(id);
        ScheduledFuture<?> future = futures.remove(id);
        if (future != null) {
            future.cancel(false);
        }
    }

    /** The tasks by id, in the order they were added. */
    public synchronized Map<String, ScheduledTask> getTasks() {
        return new LinkedHashMap<>(tasks);
    }

    private void submit(String id, ScheduledTask task) {
        long delay = (long) task.getInterval() * task.getDelayIntervals();
        futures.put(id, task.isOnce() ? executor.schedule(task, delay, TimeUnit.SECONDS)
                : executor.scheduleWithFixedDelay(task, delay, Math.max(1, task.getInterval()), TimeUnit.SECONDS));
    }
}
