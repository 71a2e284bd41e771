package com.lf.commons.docking.session;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.dock.view.AbstractTableView;
import com.lf.commons.dock.view.ViewHolder;
import com.lf.commons.docking.AbstractWindowInfo;
import com.lf.commons.docking.window.DockedView;
import com.lf.commons.docking.window.DockingListener;
import com.lf.commons.search.engine.FindResult;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The dockable window of the open database connections: one {@link TabbedSession} tab per connection, the
 * views registered with it and the find results per connection.
 */
public class DbSessionWindowInfo extends AbstractWindowInfo {
    private final JTabbedPane sessions = new JTabbedPane();
    private final List<DockingListener> listeners = new ArrayList<>();
    private final List<Runnable> resultsListeners = new ArrayList<>();
    private final List<DbConnectionView> views = new ArrayList<>();
    private final Map<String, FindResult> findResults = new HashMap<>();
    private boolean advanced;
    private TabbedSession active;

    public DbSessionWindowInfo() {
        super(CommonsCore.getText(DbSessionWindowInfo.class, "TITLE"), null);
        sessions.addChangeListener(e -> sessionChanged((TabbedSession) sessions.getSelectedComponent()));
    }

    @Override
    protected JComponent getContent() {
        return sessions;
    }

    /** In advanced mode the session tabs tell who created the session and with which version. */
    public void setAdvancedEnabled(boolean advanced) {
        this.advanced = advanced;
    }

    // ---------------------------------------------------------------- sessions

    /** Adds a session as a tab with a close button. */
    void addSession(TabbedSession session) {
        DbConnection connection = session.getConnection();
        String name = DbUtil.getName(connection);
        sessions.addTab(name, null, session, tooltip(session, DbUtil.describe(connection)));
        JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        tab.setOpaque(false);
        tab.add(new JLabel(name));
        JButton close = new JButton("\u00d7");
        close.setMargin(new Insets(0, 2, 0, 2));
        close.setBorderPainted(false);
        close.setContentAreaFilled(false);
        close.setToolTipText(CommonsCore.getText(DbSessionWindowInfo.class, "CLOSE"));
        close.addActionListener(e -> closeSession(session));
        tab.add(close);
        sessions.setTabComponentAt(sessions.indexOfComponent(session), tab);
        for (DockingListener listener : new ArrayList<>(listeners)) {
            listener.viewAdded(getContainer(), name, session);
            listener.viewOpened(session);
        }
        for (Runnable listener : new ArrayList<>(resultsListeners)) {
            listener.run();
        }
    }

    /** Closes the views of the session; the session goes when its last registered view went. */
    public void closeSession(TabbedSession session) {
        for (Component view : session.getComponents()) {
            if (view instanceof AbstractTableView) {
                ((AbstractTableView) view).close();
            }
        }
        removeSession(session);
    }

    private void removeSession(TabbedSession session) {
        if (sessions.indexOfComponent(session) < 0) {
            return;
        }
        sessions.remove(session);
        String name = DbUtil.getName(session.getConnection());
        for (DockingListener listener : new ArrayList<>(listeners)) {
            listener.viewClosed(session);
            listener.viewRemoved(getContainer(), name, session);
        }
    }

    /** Called when another session or another view of a session comes to the front. */
    void sessionChanged(TabbedSession session) {
        if (session == active) {
            if (session != null && getContainer() != null && isShowing()) {
                getContainer().showWindow(this, true);
            }
            return;
        }
        for (DockingListener listener : new ArrayList<>(listeners)) {
            if (active != null) {
                listener.viewDeactivated(active);
            }
            if (session != null) {
                listener.viewActivated(session);
            }
        }
        active = session;
        if (getContainer() != null && isShowing()) {
            getContainer().showWindow(this, true);
        }
    }

    public DbConnection[] getConnections() {
        DbConnection[] connections = new DbConnection[sessions.getTabCount()];
        for (int i = 0; i < connections.length; i++) {
            connections[i] = ((TabbedSession) sessions.getComponentAt(i)).getConnection();
        }
        return connections;
    }

    /** The connection of the selected session, or null. */
    public DbConnection getConnection() {
        DbSession session = getActiveElement();
        return session != null ? session.getConnection() : null;
    }

    /** The selected session, or null. */
    public DbSession getActiveElement() {
        return (TabbedSession) sessions.getSelectedComponent();
    }

    /** Brings the session's tab to the front. */
    public void setActiveElement(DbSession session) {
        sessions.setSelectedComponent((Component) session);
    }

    /** The session of the connection, or null. */
    public DockedView findSession(DbConnection connection) {
        for (Component session : sessions.getComponents()) {
            if (((TabbedSession) session).getConnection() == connection) {
                return (TabbedSession) session;
            }
        }
        return null;
    }

    public void addSessionListener(DockingListener listener) {
        listeners.add(listener);
    }

    /** Sets the tooltip of the holder's session tab. */
    @Override
    public void setTooltip(ViewHolder holder, String tooltip) {
        int tab = sessions.indexOfComponent((Component) holder);
        if (tab >= 0) {
            TabbedSession session = (TabbedSession) holder;
            sessions.setToolTipTextAt(tab, tooltip(session, tooltip));
            for (DockingListener listener : new ArrayList<>(listeners)) {
                listener.viewChanged(session);
            }
            // the connection's state changed (connect, disconnect): the focused view re-enables its tool actions
            sessionChanged((TabbedSession) sessions.getSelectedComponent());
        }
    }

    private String tooltip(TabbedSession session, String tooltip) {
        return advanced ? tooltip + " - " + session.describeOrigin() : tooltip;
    }

    // ---------------------------------------------------------------- views

    public void register(DbConnectionView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    /** Forgets a closed view; a session without registered views is removed. */
    public void unregister(DbConnectionView view) {
        views.remove(view);
        for (Component session : sessions.getComponents()) {
            DbConnection connection = ((TabbedSession) session).getConnection();
            if (views.stream().noneMatch(v -> v.getConnection() == connection)) {
                removeSession((TabbedSession) session);
            }
        }
    }

    // ---------------------------------------------------------------- find results

    /** Adds a listener run when a session was opened, to collect the find results of the connections. */
    public void addResultsListener(Runnable listener) {
        resultsListeners.add(listener);
    }

    /** The find result stored for the connection's name, or null. */
    public FindResult getFindResult(DbConnection connection) {
        return findResults.get(DbUtil.getName(connection));
    }

    /** Stores a find result under a connection's name. */
    public void addFindResult(FindResult result, String name) {
        if (result != null) {
            findResults.put(name, result);
        }
    }
}
