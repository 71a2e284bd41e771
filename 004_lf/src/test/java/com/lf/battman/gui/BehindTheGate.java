package com.lf.battman.gui;

import com.lf.battman.core.AppCore;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.docking.session.TabbedSession;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * Starts the program in this JVM as {@code main} does, under a temporary home with {@code -configdir}, up to the
 * licence gate: the {@link StartupTask} that {@link BattManGUI} queues is not run. It goes on from the step after
 * the gate ({@link PostStartupTask}), the licence left as it is, and waits for the session that this opens on the
 * embedded database. The program starts once per JVM: tests of other jobs call {@link #session()} and go on from it.
 */
public final class BehindTheGate {
    private static TabbedSession session;

    private BehindTheGate() {
    }

    /** The embedded database's session, open in the main window of the program started behind the gate. */
    public static synchronized TabbedSession session() throws Exception {
        if (session != null) {
            return session;
        }
        System.setProperty("user.home", Files.createTempDirectory("battman-home").toString());
        CountDownLatch gate = new CountDownLatch(1);
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventQueue() {
            @Override
            protected void dispatchEvent(AWTEvent event) {
                if (event instanceof InvocationEvent && event.paramString().contains(StartupTask.class.getName() + '@')) {
                    gate.countDown();
                } else {
                    super.dispatchEvent(event);
                }
            }
        });
        BattManGUI gui = new BattManGUI(new String[] {"-configdir", "config"});
        if (!gate.await(1, TimeUnit.MINUTES)) {
            throw new IllegalStateException("the start did not reach the licence gate");
        }
        AppCore app = AppCore.getInstance();
        new PostStartupTask(new StartupTask(gui, app, app.getMainWindow(), app.getSettings(), app.getDeployProps()),
                app.getDatabaseManager()).run();
        DbSessionWindowInfo window = (DbSessionWindowInfo) app.getMainWindow().getDockingContainer()
                .getWindow(DbSessionWindowInfo.class);
        for (int i = 0; i < 600 && session == null; i++) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> session = (TabbedSession) window.getActiveElement());
        }
        if (session == null) {
            throw new IllegalStateException("no session of the embedded database");
        }
        return session;
    }
}
