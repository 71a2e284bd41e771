package com.lf.commons.task;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Task dialogs that try to restore a lost database connection until a timeout. */
public final class RetryDialogs {

    private RetryDialogs() {
    }

    /**
     * A dialog that tries every {@code intervalSeconds} to connect again to the database of {@code info}, for at most
     * {@code timeoutSec} seconds; its result is {@link MonitoredTask#FINISHED} when reconnected, else
     * {@link MonitoredTask#FAILED}. With {@code showAttempts} each failed attempt is listed; unless {@code immediately}
     * the first attempt waits one interval.
     */
    public static TaskDialog createRetryDialog(Icon icon, String helpId, DbConnectionInfo info, int timeoutSec,
            boolean showAttempts, int intervalSeconds, boolean immediately) {
        String title = CommonsCore.getText(RetryDialogs.class, "TITLE").replace("%name%", info.getName(""));
        TaskDialog[] dialog = new TaskDialog[1];
        dialog[0] = new TaskDialog(null, title, helpId, (ImageIcon) icon, () -> {
            long end = System.currentTimeMillis() + timeoutSec * 1000L;
            if (!immediately) {
                Thread.sleep(intervalSeconds * 1000L);
            }
            for (int attempt = 1; System.currentTimeMillis() < end; attempt++) {
                if (canConnect(info.getConnector(null))) {
                    return MonitoredTask.FINISHED;
                }
                if (showAttempts) {
                    dialog[0].appendText(CommonsCore.getText(RetryDialogs.class, "ATTEMPT_FAILED").replace("%count%", String.valueOf(attempt)));
                }
                Thread.sleep(intervalSeconds * 1000L);
            }
            return MonitoredTask.FAILED;
        });
        return dialog[0];
    }

    /** Whether the server accepts a connection again (connected, or asking for a login); the test connection is closed. */
    private static boolean canConnect(Object connector) {
        if (!(connector instanceof DbConnection)) {
            return false;
        }
        DbConnection connection = (DbConnection) connector;
        int state = connection.connect(connection.getUrl());
        if (state == DbConnection.CONNECTED) {
            connection.disconnect();
        }
        return state == DbConnection.CONNECTED || state == DbConnection.LOGIN_REQUIRED;
    }
}
