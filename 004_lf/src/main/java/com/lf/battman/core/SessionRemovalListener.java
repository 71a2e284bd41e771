/*
 * Reacts only to a view being removed; every other docking callback is empty. When the removed
 * TabbedSession is the one registered under its connection's name, another session of that
 * connection is sought in the container. If one is found, its tabs are registered under the name,
 * so lookups by that name keep resolving. The removed connector is then printed.
 */
package com.lf.battman.core;

import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.docking.session.TabbedSession;
import com.lf.commons.docking.window.DockedView;
import com.lf.commons.docking.window.DockingArea;
import com.lf.commons.docking.window.DockingListener;

final class SessionRemovalListener implements DockingListener {
    final DbSessionWindowInfo sessionContainer;

    SessionRemovalListener(DbSessionWindowInfo container) {
        sessionContainer = container;
    }

    public void viewOpened(DockedView dw) {
        // *** EMPTY ***
    }

    public void viewClosed(DockedView dw) {
        // *** EMPTY ***
    }

    public void viewActivated(DockedView dw) {
        // *** EMPTY ***
    }

    public void viewAdded(DockingArea dc, String id, DockedView dw) {
        // *** EMPTY ***
    }

    public void viewRemoved(DockingArea dc, String id, DockedView dw) {
        // The removed view must be a TabbedSession, otherwise the cast throws ClassCastException.
        DbConnection dbconn = ((TabbedSession)dw).getConnection();
        Database db = dbconn.getDatabase();
        DbConnectionInfo cfg = db.getConnectionInfo(dbconn);
        // re-register the tabs of another session for the removed one's registered name
        if (dw == AppCore.getUnit("TabbedSession."+cfg.getName("?"))) {
            DockedView tsession =
                sessionContainer.findSession(dbconn);
            if (tsession != null) DatabaseSetup.registerSessionTabs((TabbedSession)tsession, cfg);
        }

        final DbConnection connector = dbconn;
        Database dm = connector.getDatabase();
        dm.getConnectionInfo(connector);
        System.out.println("Removing connector "+connector);
    }

    public void viewDeactivated(DockedView dw) {
        // *** EMPTY ***
    }

    public void viewChanged(DockedView dw) {
        // *** EMPTY ***
    }

}
