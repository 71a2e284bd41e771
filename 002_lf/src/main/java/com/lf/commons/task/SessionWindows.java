package com.lf.commons.task;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.dialog.WindowUtil;
import com.lf.commons.docking.session.DbSession;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.docking.session.SessionFactory;

import java.sql.Connection;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/** The task dialog that opens a database session for each given connection in the session window. */
public final class SessionWindows {
    private SessionWindows() {
    }

    /** The dialog's job; its result is the Vector of the sessions it opened. */
    private static final class OpenSessions implements Callable<Integer>, Task {
        private final Vector<DbSession> sessions = new Vector<>();
        private final Vector<?> infos;
        private final Vector<?> connections;
        private final Database owner;
        private final SessionFactory factory;
        private final boolean selectTab;
        private final DbSessionWindowInfo window;
        private final boolean retry;
        private final long timeoutMillis;
        private TaskDialog dialog;

        OpenSessions(Vector<?> infos, Vector<?> connections, Database owner, SessionFactory factory, boolean selectTab,
                DbSessionWindowInfo window, boolean retry, int timeoutSeconds) {
            this.infos = infos;
            this.connections = connections;
            this.owner = owner;
            this.factory = factory;
            this.selectTab = selectTab;
            this.window = window;
            this.retry = retry;
            this.timeoutMillis = timeoutSeconds * 1000L;
        }

        /** Opens the sessions one by one; a failing one is tried again each second until the timeout. */
        @Override
        public Integer call() throws Exception {
            for (int i = 0; i < connections.size(); i++) {
                DbConnectionInfo info = (DbConnectionInfo) infos.get(i);
                DbConnection connection = (DbConnection) connections.get(i);
                dialog.appendText(info.getName("?"));
                long end = System.currentTimeMillis() + timeoutMillis;
                while (true) {
                    try {
                        open(info, connection);
                        break;
                    } catch (Exception e) {
                        dialog.appendText(String.valueOf(e.getMessage()));
                        if (!retry || !info.isRetryConnect(true) || System.currentTimeMillis() > end) {
                            return MonitoredTask.FAILED;
                        }
                        Thread.sleep(1000);
                    }
                }
            }
            return MonitoredTask.FINISHED;
        }

        private void open(DbConnectionInfo info, DbConnection connection) throws Exception {
            Connection jdbc = owner.isConnected(connection) ? owner.getConnection(connection) : null;
            boolean readOnly = jdbc != null && jdbc.isReadOnly();
            Package pkg = owner.getClass().getPackage();
            String version = pkg != null && pkg.getImplementationVersion() != null ? pkg.getImplementationVersion() : "";
            Exception[] failure = new Exception[1];
            SwingUtilities.invokeAndWait(() -> {
                try {
                    DbSession session = factory.openSession(window, info, connection, connection.getUserName(), version, readOnly);
                    sessions.add(session);
                    if (selectTab) {
                        window.setActiveElement(session);
                    }
                } catch (Exception e) {
                    failure[0] = e;
                }
            });
            if (failure[0] != null) {
                throw failure[0];
            }
        }

        @Override
        public Vector getResult() {
            return sessions;
        }
    }

    /**
     * @param retry whether a session that fails to open is tried again until the timeout
     * @return the dialog; show it with {@code DockingContainer.showDialog}
     */
    public static TaskDialog createSessionDialog(Vector connectionInfos, Vector connections, Database owner,
            SessionFactory factory, boolean selectTab, ImageIcon icon, DbSessionWindowInfo window, String helpId,
            boolean retry, int retryTimeoutSeconds) {
        OpenSessions job = new OpenSessions(connectionInfos, connections, owner, factory, selectTab, window, retry,
                retryTimeoutSeconds);
        TaskDialog dialog = new TaskDialog(WindowUtil.findOwner(window.getContainer()),
                CommonsCore.getText(SessionWindows.class, "TITLE"), helpId, icon, job);
        job.dialog = dialog;
        return dialog;
    }
}
