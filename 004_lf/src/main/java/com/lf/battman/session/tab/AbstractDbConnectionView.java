/*
 * Gives docked table views a shared base for showing data from one database connection. The
 * constructor connects the table panel to the main window's status bar. It also registers the view
 * as a listener on the refresh component and the toolbar. restore and close register and
 * unregister the view with the session info held by its window holder. setToolbarButtons and
 * onButtonClicked both key on the same six label strings, and both read the connection from the
 * inherited query model. showWindow and onFocus push any pending filter and search selection into
 * the first open filter and search windows.
 */
package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.db.Database;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.db.javadb.JavaDBEmbeddedConnector;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.DockingContainer;
import com.lf.commons.view.filter.FilterView;
import com.lf.commons.docking.filter.FilterWindowInfo;
import com.lf.commons.docking.search.SearchOptionsInfo;
import com.lf.commons.view.search.SearchView;
import com.lf.commons.dock.view.AbstractTableView;
import com.lf.commons.docking.session.DbSessionWindowInfo;
import com.lf.commons.dock.view.ViewHolder;
import com.lf.commons.dock.window.WindowInfo;
import com.lf.commons.gui.ToolActionSet;
import com.lf.commons.gui.ToolbarHandler;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.table.RowData;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.util.ArrayUtil;

import java.awt.event.ActionListener;
import java.beans.Beans;
import java.sql.Connection;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Subclasses supply the query model and table contents. Every connection method here calls
 * getQueryModel().getConnection() and uses the result without a null check.
 */
public abstract class AbstractDbConnectionView extends AbstractTableView
	implements ToolbarHandler, ActionListener, ChangeListener
{
	/**
	 * List of buttons labels to show on the toolbar.
	 */
	protected String[] buttonLabels = null;

	/**
	 * List of available toolbar buttons to show on the toolbar.
	 */
	protected ToolActionSet[] toolbarButtons = null;

    /**
     * Filter to select in the filter window when this view is shown or focused.
     */
    protected FilterView pendingFilter = null;
    /**
     * Selection to apply in the search window when this view is shown or focused.
     */
    protected SearchView pendingSelection = null;


    /**
	 * Default constructor, only allowed at design time.
	 */
	public AbstractDbConnectionView()
	{
		super();
		try
		{
			// Beans.isDesignTime() is false during a normal run, so outside a GUI builder this
			// constructor always ends in the InstantiationException below.
			if (!Beans.isDesignTime ())
				throw new InstantiationException("Do not use this constructor!");
		}
		catch (InstantiationException exc)
		{
			// sneakyThrow rethrows the checked exception without a throws clause. The leading
			// throw keyword only tells the compiler that the block ends here.
			throw sneakyThrow(exc);
		}
	}

	public AbstractDbConnectionView(final String title, 
			final String name, 
			final boolean iconified, 
			final Icon icon, 
			JMenu windowMenu,
			String helpUrl) {
		// This is the working constructor. It reads the main window from AppCore, so the
		// application core must already hold a main frame when a view is built.
		super(title, name, iconified, icon, windowMenu);

        // A null helpUrl leaves the inherited help URL unchanged. In that case setToolbarButtons
        // never enables Help and the Help action does nothing.
        if (helpUrl != null) super.setHelpUrl(helpUrl);

		final MainFrame mainBox = AppCore.getInstance().getMainWindow();

		// The refresh component is set to 20 before this view subscribes to it at the listener
		// line below. Because of that, this initial value does not reach stateChanged.
		super.tablePanel.getRefreshComponent().setValue(20);
		super.tablePanel.setStatusBar(mainBox.getDockingContainer().getStatusBar());
		super.tablePanel.setFilterVisible(false);
		super.tablePanel.setShowRowStates(true);
		// From here on, every change of the refresh component calls stateChanged, which only
		// rebuilds the database menus.
		super.tablePanel.getRefreshComponent().addListener(this);
        super.tablePanel.setShowRowCount(true);
        // Toolbar actions are delivered to this view as an ActionListener.
        super.tablePanel.getToolBar().addActionHandler(this);

		// Create the toolbar button labels
		buttonLabels = new String[]{"Refresh", "Hide Window", "DB Connect",
				"DB Disconnect", "DB Reconnect", "Help"};
		// Updates the values for database menus
		mainBox.updateDatabaseMenus();
	}

	/**
	 * Restores the table view and registers it with the DB session info.
	 */
	@Override
	public void restore(final ViewHolder info) {
		// Restore the table view
		super.restore(info);
		// Get the DB session info
		try {
			// The cast fails when the holder carries another info type. The exception is
			// swallowed, so the view is restored but stays unregistered.
			final DbSessionWindowInfo sinfo = (DbSessionWindowInfo)info.getInfo();
			sinfo.register(this);
        } catch(Exception exc) {
		}
	}

	/**
	 * Closes this window, disconnecting its database connection first.
	 */
	@Override
	public void close() {
		final AppCore app = AppCore.getInstance();
		final Database dbmgr = app.getDatabaseManager();
		final DbConnection conn = super.getQueryModel().getConnection();
		// Disconnect runs before super.close, and the menu update runs after it. The menus are
		// therefore rebuilt once both the connection and the window are gone.
		if (conn.isConnected()) {
			// If connected, disconnect it
			dbmgr.disconnect(conn);
		}
		// Closes this window
		super.close();
		// Update the database menus
		app.getMainWindow().updateDatabaseMenus();
		// cleanup the session info
		try {
			// Mirrors the register call in restore, and a failed cast is ignored in the same way.
			final DbSessionWindowInfo sinfo = (DbSessionWindowInfo)super.windowHolder.getInfo();
			sinfo.unregister(this);
        } catch(Exception exc) {
		}
		AppCore.getObjectTextCount(this);
	}

	/**
	 * Shows this window.
	 */
	@Override
	public void showWindow() {
		// Show the window
		super.showWindow();
		// Update the menus
		final AppCore app = AppCore.getInstance();
		app.getMainWindow().updateDatabaseMenus();
        // Update the filter pane to match the incoming filter.
        if (pendingFilter != null) {
            // Only the first open filter window is used, and nothing happens if none is open. The
            // result of select is passed straight to activate, so the pending filter is both
            // chosen and activated.
            try {
                final DockingContainer dock = app.getMainWindow().getDockingContainer();
                final DockableWindow[] windows = dock.getWindows(FilterWindowInfo.class);

                if (windows.length >= 1) {
                    final FilterWindowInfo winf = (FilterWindowInfo)windows[0];
                    winf.activate(winf.select(pendingFilter));
                }
            } catch(Exception exc) {
                // The error is printed and swallowed, so the search pane below is still updated.
                exc.printStackTrace();
            }
        }
        // Update the search pane to match the incoming selection.
        if (pendingSelection != null) {
            // Repeats the filter steps for the first open search options window.
            try {
                final DockingContainer dock = app.getMainWindow().getDockingContainer();
                final DockableWindow[] windows = dock.getWindows(SearchOptionsInfo.class);

                if (windows.length >= 1) {
                    final SearchOptionsInfo winf = (SearchOptionsInfo)windows[0];
                    winf.activate(winf.select(pendingSelection));
                }
            } catch(Exception exc) {
                exc.printStackTrace();
            }
        }

    }

    /**
     * Refreshes the view unless it has been refreshed already.
     */
    public void refreshIfNeeded() {
        // super.refreshed is the inherited flag. When it is already set this call does nothing;
        // otherwise refresh() also reapplies the read-only check.
        if (!super.refreshed) {
            refresh();
        }
    }

	/**
	 * Called when the component is focused.
	 */
	@Override
	public void onFocus()
	{
		// Unlike showWindow, focusing only calls select on the filter and search windows and never
		// calls activate on them.
		super.onFocus();
		// Update the filter pane to match the incoming filter.
        final AppCore app = AppCore.getInstance();
		if (pendingFilter != null)
		{
			try
			{
				final DockingContainer dock = app.getMainWindow().getDockingContainer();
				final DockableWindow[] windows = dock.getWindows(FilterWindowInfo.class);

				if (windows.length >= 1)
				{
					final FilterWindowInfo winf = (FilterWindowInfo)windows[0];
					winf.select(pendingFilter);
				}
			}
			catch(Exception exc)
			{
				exc.printStackTrace();
			}
		}
		// Update the search pane to match the incoming selection.
		if (pendingSelection != null)
		{
			try
			{
				final DockingContainer dock = app.getMainWindow().getDockingContainer();
				final DockableWindow[] windows = dock.getWindows(SearchOptionsInfo.class);

				if (windows.length >= 1)
				{
					final SearchOptionsInfo winf = (SearchOptionsInfo)windows[0];
					winf.select(pendingSelection);
				}
			}
			catch(Exception exc)
			{
				exc.printStackTrace();
			}
		}
	}

    /**
	 * Makes the panel read-only for a read-only user (role 24), then refreshes the view.
	 */
	@Override
	public void refresh()
	{
		final DbConnection dbConn = super.getQueryModel().getConnection();
		// The role is read again on every refresh. If getUserRole returns 24 the panel becomes
		// read-only, and any other value makes it editable again before super.refresh() reloads
		// the table.
		final boolean conidb =  AppCore.getInstance().getDatabaseManager().getUserRole(dbConn) == 24;
        super.tablePanel.setReadOnly(conidb);
		super.refresh();
	}

	/**
	 * Fired by the refresh component registered in the constructor. The event itself is not
	 * inspected.
	 */
	@Override
	public void stateChanged(final ChangeEvent e)
	{
		AppCore.getInstance().getMainWindow().updateDatabaseMenus();
	}

	public ToolbarHandler asHandler()
	{
		return this;
	}

	/**
	 * Returns the field itself rather than a copy, so changing the array changes the labels this
	 * view matches on.
	 */
	public String[] getButtonLabels()
	{
		return buttonLabels;
	}

	public ToolActionSet[] getToolbarButtons()
	{
		return toolbarButtons;
	}

	/**
	 * Stores the toolbar buttons and enables them according to the connection state.
	 */
	public void setToolbarButtons(final ToolActionSet[] buttons)
	{
        // The array is stored before the null check, so passing null clears the buttons just as
        // clearToolbarButtons does.
        toolbarButtons = buttons;
		if (toolbarButtons == null) return;

        final DbConnection dbConn = super.getQueryModel().getConnection();
        final boolean conidb = dbConn.isConnected();
        // local marks embedded JavaDB connections, which never get Reconnect enabled. For example,
        // a connected embedded connection has Disconnect enabled and both Connect and Reconnect
        // disabled.
        final boolean local = dbConn instanceof JavaDBEmbeddedConnector;

        // Each button is looked up by its label. A label missing from the array yields null, and
        // that button is skipped.
        final ToolActionSet refreshButton = ToolActionSet.findAction(buttons, "Refresh");
		final boolean conref = super.tablePanel.getRefreshComponent() != null;
		if (refreshButton != null)
		{
			// Refresh needs both a refresh component on the panel and a live connection.
			refreshButton.setEnabled(conref && conidb);
		}

		final ToolActionSet hideWindowButton = ToolActionSet.findAction(buttons, "Hide Window");
		if (hideWindowButton != null)
		{
			hideWindowButton.setEnabled(true);
		}

		final ToolActionSet dbConnButton = ToolActionSet.findAction(buttons, "DB Connect");
		if (dbConnButton != null)
		{
			dbConnButton.setEnabled(!conidb);
		}

		final ToolActionSet dbDisButton = ToolActionSet.findAction(buttons, "DB Disconnect");
		if (dbDisButton != null)
		{
			dbDisButton.setEnabled(conidb);
		}

		final ToolActionSet dbReconButton = ToolActionSet.findAction(buttons, "DB Reconnect");
		if (dbReconButton != null)
		{
			dbReconButton.setEnabled(conidb && !local);
		}

		final ToolActionSet helpButton = ToolActionSet.findAction(buttons, "Help");
		if (helpButton != null)
		{
			// Help is only ever enabled here and never disabled. With a null helpUrl the button
			// keeps whatever state it already had.
			if (super.helpUrl != null) {
			    helpButton.setEnabled(true);
            }
		}
	}

	public void clearToolbarButtons()
	{
		// Only the reference is dropped; the buttons keep their current enabled state.
		toolbarButtons = null;
	}

	/**
	 * Handles a click on one of the toolbar buttons.
	 */
	public void onButtonClicked(final ToolActionSet actionSet)
	{
		final DbConnection dbConn = super.getQueryModel().getConnection();
		// This local windowHolder is the WindowInfo taken from the inherited holder of the same
		// name. The tooltip updates below go through super.windowHolder explicitly.
		final WindowInfo windowHolder = super.windowHolder.getInfo();
		DockingContainer dock = null;

		if (windowHolder != null)
		{
			dock = windowHolder.getContainer();
		}

		// Without a docking container every action is ignored, Refresh and Help included.
		if (dock == null) return;

		final Database dbManager = AppCore.getInstance().getDatabaseManager();

		// Dispatch is by action name, which must match one of the strings in buttonLabels.
		if (actionSet.getName().equals("Refresh"))
		{
			  refresh();
		}
		else if (actionSet.getName().equals("Hide Window"))
		{
			dock.hideWindow(windowHolder);
		}
		else if (actionSet.getName().equals("DB Connect"))
		{
            // The connection is reset before each connect attempt.
            dbManager.reset(dbConn);
            // Connect it
			if (dbManager.connect(dbConn, true, null, true))
			{
				final String message = AppCore.getText(AbstractDbConnectionView.class, "CONNECT_SUCCESS");

				// On success an INFO message is shown with 3000 and the tab tooltip is rebuilt
				// from DbUtil.describe. Failures use ERROR with 10000.
				dock.getStatusBar().showMessage(message, MessageLevel.INFO, 3000);
				final String tooltip = DbUtil.describe(dbConn);
				super.windowHolder.getInfo().setTooltip(super.windowHolder, tooltip);
			}
			else
			{
				final String message = AppCore.getText(AbstractDbConnectionView.class, "CONNECT_FAILED");
				dock.getStatusBar().showMessage(message, MessageLevel.ERROR, 10000);
			}
		}
		else if (actionSet.getName().equals("DB Disconnect"))
		{
			// The tooltip is rebuilt only when the disconnect succeeds.
			if (dbManager.disconnect(dbConn))
			{
				final String message = AppCore.getText(AbstractDbConnectionView.class, "DISCONNECT_SUCCESS");
				dock.getStatusBar().showMessage(message, MessageLevel.INFO, 3000);
				final String tooltip = DbUtil.describe(dbConn);
				super.windowHolder.getInfo().setTooltip(super.windowHolder, tooltip);
			}
			else
			{
				final String message = AppCore.getText(AbstractDbConnectionView.class, "DISCONNECT_FAILED");
				dock.getStatusBar().showMessage(message, MessageLevel.ERROR, 10000);
			}
		}
		else if (actionSet.getName().equals("DB Reconnect"))
		{
			// DISCONNECT
			if (dbManager.disconnect(dbConn))
			{
				// Reconnect goes on only after a successful disconnect. If the disconnect fails,
				// no connect is tried and DISCONNECT_FAILED is shown.
				final String tooltip = DbUtil.describe(dbConn);
				super.windowHolder.getInfo().setTooltip(super.windowHolder, tooltip);
                dbManager.reset(dbConn);
                // Clean login credentials
				dbConn.getProperties().setProperty("PARAM_DB_USER", "");
				dbConn.getProperties().setProperty("PARAM_DB_USER_PWD", "");
                // Connect it again
				if (dbManager.connect(dbConn, true, null, true))
				{
					final String message = AppCore.getText(AbstractDbConnectionView.class, "RECONNECT_SUCCESS");

					dock.getStatusBar().showMessage(message, MessageLevel.INFO, 3000);
					final String tooltip2 = DbUtil.describe(dbConn);
					super.windowHolder.getInfo().setTooltip(super.windowHolder, tooltip2);
				}
				else
				{
					// A failed reconnect reuses the CONNECT_FAILED text and leaves the connection
					// disconnected with its credentials cleared.
					final String message = AppCore.getText(AbstractDbConnectionView.class, "CONNECT_FAILED");
					dock.getStatusBar().showMessage(message, MessageLevel.ERROR, 10000);
				}

			}
			else
			{
				// Show disconnect failed
				final String message = AppCore.getText(AbstractDbConnectionView.class, "DISCONNECT_FAILED");
				dock.getStatusBar().showMessage(message, MessageLevel.ERROR, 10000);
			}
		}
		else if (actionSet.getName().equals("Help"))
		{
            // Shows the help url if any
			if (super.helpUrl != null) ArrayUtil.openUrl(super.helpUrl);
		}
	}

	/**
	 * Queries rows on a newly opened connection, which is closed afterwards.
	 * @return the rows or null if failed
	 */
	protected static RowData[] queryRows(final DbConnection conn, 
			final String sqlgroup, final String sql, final String cntg)
	{
		try
		{
			RowData[] rows;
            final String dbid = conn.getDatabaseName();
            // Opens a separate JDBC connection for the connection's database name. It is closed in
            // the finally block even when the query throws.
            final Connection dbconn = conn.getDatabase().openConnection(conn, dbid);
            try {
                rows = DbUtil.queryRows(dbconn, conn, sqlgroup, sql, cntg);
            } finally {
                DbUtil.closeConnection(dbconn);
            }
            return rows;
		}
		catch(Exception exc)
		{
			// Any failure, whether opening or querying, is printed and becomes a null return, so
			// callers must check for null.
			exc.printStackTrace();
		}
		return null;
	}

    /**
     * Unit registration and unregistration events are accepted and ignored.
     */
    public void unitRegistered(final UnitRegistry unit, final String key) {
    }

    public void unitUnregistered(final UnitRegistry unit, final String key) {
    }

    public void configureUnit(final String key, final ConfigStore pref) {
        // Unit settings are read and written entirely by the table panel under the given key.
        super.tablePanel.configureUnit(key, pref);
    }

    public void storeUnit(final String key, final ConfigStore pref) {
        super.tablePanel.storeUnit(key, pref);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, and T is inferred as RuntimeException at the call site.
        // The original checked exception is therefore thrown unchanged.
        throw (T) thrown;
    }
}
