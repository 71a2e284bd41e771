package com.lf.commons.docking.session;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.dock.view.AbstractTableView;
import com.lf.commons.dock.view.ViewHolder;
import com.lf.commons.dock.window.WindowInfo;
import com.lf.commons.docking.window.DockedView;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;

import java.awt.Component;

import javax.swing.JTabbedPane;

/** One database connection shown as a tabbed pane of table views, a session of the session window. */
public class TabbedSession extends JTabbedPane implements DbSession, DockedView, ConfigurableUnit, ViewHolder {
    private final DbConnection connection;
    private final String createdBy;
    private final String version;
    private final boolean readOnly;
    private DbSessionWindowInfo container;
    private boolean initialized;

    public TabbedSession(DbConnection connection, String createdBy, String version, boolean readOnly) {
        this.connection = connection;
        this.createdBy = createdBy;
        this.version = version;
        this.readOnly = readOnly;
        addChangeListener(e -> viewSelected());
    }

    /** Adds the session to the session window. */
    public void setContainer(DbSessionWindowInfo container) {
        this.container = container;
        container.addSession(this);
    }

    /** Adds the view as a tab; returns the key that selects it. */
    public String addTab(DbConnectionView view) {
        AbstractTableView table = (AbstractTableView) view;
        String key = view.getClass().getName();
        addTab(table.isIconified() ? null : table.getTitle(), table.getIcon(), table, table.getToolTipText());
        if (readOnly) {
            table.getTablePanel().setReadOnly(true);
        }
        table.restore(this);
        return key;
    }

    public void selectTab(String key) {
        for (Component tab : getComponents()) {
            if (tab.getClass().getName().equals(key)) {
                setSelectedComponent(tab);
                return;
            }
        }
    }

    /** The first tab that is of the type, or null. */
    public Object getTab(Class<?> type) {
        for (Component tab : getComponents()) {
            if (type.isInstance(tab)) {
                return tab;
            }
        }
        return null;
    }

    /** Marks the set-up as done: from now on the selected view is focused (and loaded) when it comes up. */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
        if (initialized) {
            viewSelected();
        }
    }

    @Override
    public DbConnection getConnection() {
        return connection;
    }

    @Override
    public DbConnectionView getView() {
        Component view = getSelectedComponent();
        return view instanceof DbConnectionView ? (DbConnectionView) view : null;
    }

    /** The session window this session is in. */
    @Override
    public WindowInfo getInfo() {
        return container;
    }

    /** Who created the session and the application version, for the session's tooltip. */
    String describeOrigin() {
        return createdBy + " " + version + (readOnly ? " " + CommonsCore.getText(TabbedSession.class, "READ_ONLY") : "");
    }

    private void viewSelected() {
        if (!initialized || !(getSelectedComponent() instanceof AbstractTableView)) {
            return;
        }
        ((AbstractTableView) getSelectedComponent()).onFocus();
        if (container != null) {
            container.sessionChanged(this);
        }
    }

    /** Restores the selected view. */
    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        String key = store.get(unitName + ":selected", String.class, null);
        if (key != null) {
            selectTab(key);
        }
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        if (getSelectedComponent() != null) {
            store.put(unitName + ":selected", getSelectedComponent().getClass().getName());
        }
    }

    @Override
    public void unitRegistered(UnitRegistry registry, String unitName) {
        setName(unitName);
    }

    @Override
    public void unitUnregistered(UnitRegistry registry, String unitName) {
        setName(null);
    }
}
