package com.lf.commons.dock.view;

import com.lf.commons.db.DbConnection;
import com.lf.commons.db.QueryProvider;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.docking.session.DbConnectionView;
import com.lf.commons.docking.session.DbSession;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.docking.session.TabbedSession;
import com.lf.commons.table.TableDataModel;
import com.lf.commons.table.TablePanel;
import com.lf.commons.table.model.DbTableDataModel;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.view.base.TableView;
import com.lf.commons.view.data.DataView;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A view of one table panel bound to a database query, shown as a tab of a session: restoring attaches it
 * to its holder, closing takes it away, showing brings it forward and refreshing reloads the query.
 */
public abstract class AbstractTableView extends JPanel implements TableView, DataView, DbConnectionView, ConfigurableUnit {
    protected TablePanel tablePanel;
    /** The holder of the view, set when it is restored into one. */
    protected ViewHolder windowHolder;
    /** Whether the view was loaded once. */
    protected boolean refreshed;
    protected String helpUrl;

    private String title;
    private Icon icon;
    private boolean iconified;
    private JMenu windowMenu;
    private JMenuItem menuItem;

    /** For design tools only. */
    protected AbstractTableView() {
        super(new BorderLayout());
    }

    /**
     * @param title the tab title
     * @param tooltip the tab tooltip
     * @param iconified whether the tab shows only the icon
     * @param windowMenu the menu that gets an item to bring the view forward
     */
    protected AbstractTableView(String title, String tooltip, boolean iconified, Icon icon, JMenu windowMenu) {
        this();
        this.title = title;
        this.icon = icon;
        this.iconified = iconified;
        this.windowMenu = windowMenu;
        setToolTipText(tooltip);
        tablePanel = new TablePanel();
        add(tablePanel, BorderLayout.CENTER);
    }

    public String getTitle() {
        return title;
    }

    public Icon getIcon() {
        return icon;
    }

    public boolean isIconified() {
        return iconified;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    @Override
    public TablePanel getTablePanel() {
        return tablePanel;
    }

    /** The data source of the table; before one is set, a source without queries on the session's connection. */
    public TableDataModel getQueryModel() {
        TableDataModel model = tablePanel.getDataModel();
        return model != null || !(windowHolder instanceof DbSession) ? model
                : new DbTableDataModel(((DbSession) windowHolder).getConnection(), null, (QueryProvider) null);
    }

    @Override
    public DbConnection getConnection() {
        return getQueryModel().getConnection();
    }

    public Object[][] getSelectedRows() {
        return tablePanel.getSelectedRows();
    }

    /** Attaches the view to its holder and lists it in the window menu. */
    public void restore(ViewHolder holder) {
        windowHolder = holder;
        if (windowMenu != null && menuItem == null) {
            menuItem = new JMenuItem(title, icon);
            menuItem.addActionListener(e -> showWindow());
            windowMenu.add(menuItem);
        }
    }

    /** Takes the view away: it stops loading, leaves its tab and the window menu. */
    public void close() {
        tablePanel.stop();
        Container parent = getParent();
        if (parent != null) {
            parent.remove(this);
            parent.revalidate();
            parent.repaint();
        }
        if (menuItem != null) {
            windowMenu.remove(menuItem);
            menuItem = null;
        }
    }

    /** Brings the view forward: its tab, its session and the session window. */
    public void showWindow() {
        if (getParent() instanceof JTabbedPane) {
            ((JTabbedPane) getParent()).setSelectedComponent(this);
        }
        if (windowHolder instanceof TabbedSession && windowHolder.getInfo() instanceof DbSessionWindowInfo) {
            TabbedSession session = (TabbedSession) windowHolder;
            if (session.getParent() instanceof JTabbedPane) {
                ((JTabbedPane) session.getParent()).setSelectedComponent(session);
            }
        }
        DockingContainer container = windowHolder != null && windowHolder.getInfo() != null
                ? windowHolder.getInfo().getContainer() : null;
        if (container != null) {
            container.showWindow(windowHolder.getInfo(), true);
        }
    }

    /** Called when the view comes to the front; the first time it loads its data. */
    public void onFocus() {
        if (!refreshed) {
            refresh();
        }
    }

    /** Reloads the query. */
    public void refresh() {
        tablePanel.refresh();
        refreshed = true;
    }

    /** The index of the view's tab, -1 if it is not in one. */
    public int getUnitIndex() {
        return getParent() instanceof JTabbedPane ? ((JTabbedPane) getParent()).indexOfComponent(this) : -1;
    }

    /** Lays the view out again after its container moved it. */
    public void onUnitUpdate() {
        revalidate();
        repaint();
    }
}
