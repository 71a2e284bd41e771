package com.lf.commons.tasks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.task.MonitoredTask;
import com.lf.commons.task.ScheduledTask;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The background work: task results, the periodic runner and the event-thread monitor. */
class TasksTest {

    @TempDir
    Path dir;

    @Test
    void downloadAndCheckTasksReportTheirResult() throws Exception {
        Path source = Files.write(dir.resolve("manual.pdf"), new byte[] {1, 2, 3});
        File target = dir.resolve("copy.pdf").toFile();
        Task download = Downloader.createDownloadTask(source.toUri().toString(), null, target, null, true);
        download.run();
        assertEquals(MonitoredTask.FINISHED, download.getState());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(target.toPath()));

        File missing = dir.resolve("none.pdf").toFile();
        Task failed = Downloader.createDownloadTask(dir.resolve("gone.pdf").toUri().toString(), null, missing, null, true);
        failed.run();
        assertEquals(MonitoredTask.ERROR, failed.getResult());
        assertFalse(missing.exists() || new File(missing + ".part").exists());

        Task check = JnlpChecker.createCheckTask(source.toUri().toString(), null, null, false, null, "check");
        check.run();
        assertEquals(MonitoredTask.FINISHED, check.getResult());
        Task unreachable = JnlpChecker.createCheckTask(dir.resolve("gone.jnlp").toUri().toString(), null, null, false, null, "check");
        unreachable.run();
        assertEquals(MonitoredTask.FAILED, unreachable.getResult());
    }

    @Test
    void periodicTaskWaitsForStartAndSurvivesItsFailures() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch twice = new CountDownLatch(2);
        TaskRunner runner = new TaskRunner(null);
        runner.addTask("keepalive", new ScheduledTask(() -> {
            runs.incrementAndGet();
            twice.countDown();
            throw new IllegalStateException("connection lost");
        }, "ping", "Keep Alive", 1, 0, false));
        Thread.sleep(300);
        assertEquals(0, runs.get());
        runner.start();
        assertTrue(twice.await(5, TimeUnit.SECONDS));
        runner.removeTask("keepalive");
        assertFalse(runner.hasTask("keepalive"));
    }

    @Test
    void hangOfTheEventThreadIsReportedOnce() throws Exception {
        AtomicInteger reports = new AtomicInteger();
        CountDownLatch reported = new CountDownLatch(1);
        EdtMonitor monitor = EdtMonitor.create((since, stack) -> {
            reports.incrementAndGet();
            assertTrue(stack.length > 0);
            reported.countDown();
        }, 300);
        monitor.start();
        EventQueue.invokeLater(() -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        assertTrue(reported.await(3, TimeUnit.SECONDS));
        Thread.sleep(1500);
        monitor.stop();
        assertEquals(1, reports.get());
    }
}
