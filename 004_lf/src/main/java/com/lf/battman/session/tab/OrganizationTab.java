/*
 * Shows the rows of the ORGANIZATION table in a paged, filterable and searchable table panel and
 * changes them through the given database connection. The constructor builds the toolbar actions,
 * cell renderers, filter fields and search check boxes. The table data model is created lazily by
 * initTable, which refresh calls every time, so the data sources come into being only once the
 * connection is open. Filter and search settings become SQL fragments in buildFilterClause and
 * buildSearchClause, each starting with "and". Row-state changes and deletes run in one
 * transaction each, then show a status message and refresh. Toolbar buttons copy the enabled state
 * of the matching panel action buttons through property change events.
 */
package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.core.OptionsManager;
import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.battery.query.OrganizationDao;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.binding.ConfigBinder;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbUtil;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.ui.options.PrintingOptions;
import com.lf.commons.gui.SearchTextPrompt;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.ToolActionSet;
import com.lf.commons.gui.button.DropDownButton;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.link.LinkRenderer;
import com.lf.commons.gui.search.SearchField;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.print.PrintManager;
import com.lf.commons.print.PrintUtil;
import com.lf.commons.report.ReportFactory;
import com.lf.commons.report.TableReport;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.table.ColumnDefinition;
import com.lf.commons.table.TableUtil;
import com.lf.commons.table.TableAction;
import com.lf.commons.table.TableDataModel;
import com.lf.commons.table.model.DbTableDataModel;
import com.lf.commons.table.render.RowStateRenderer;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.util.DelimitedList;
import com.lf.commons.view.data.DataView;
import com.lf.commons.view.filter.FilterView;
import com.lf.commons.view.filter.criteria.CriterionFormat;
import com.lf.commons.view.filter.component.DateRangeFilter;
import com.lf.commons.view.filter.component.DateRangePanel;
import com.lf.commons.view.filter.field.ListFilter;
import com.lf.commons.view.search.SearchPanel;
import com.lf.commons.view.search.SearchView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * An <code>OrganizationTab</code> displays the content of table <code>ORGANIZATION</code> in a table.
 * 
 */
public class OrganizationTab extends AbstractDbConnectionView implements PropertyChangeListener {
	/** The table columns. */
	protected static final ColumnDefinition[] columns = new ColumnDefinition[] {
			new ColumnDefinition(AppCore.getText(OrganizationTab.class, "COLUMN_OGID"), "OGID", true),
			new ColumnDefinition(AppCore.getText(OrganizationTab.class, "COLUMN_OGROWSTATE"), "OGROWSTATE", true),
			new ColumnDefinition(AppCore.getText(OrganizationTab.class, "COLUMN_OGNAME"), "OGNAME", true),
			new ColumnDefinition(AppCore.getText(OrganizationTab.class, "COLUMN_OGISO3166"), "OGISO3166", true),
			new ColumnDefinition(AppCore.getText(OrganizationTab.class, "COLUMN_OGPHONE"), "OGPHONE", true),
			new ColumnDefinition(AppCore.getText(OrganizationTab.class, "COLUMN_OGFAX"), "OGFAX", true),
			new ColumnDefinition(AppCore.getText(OrganizationTab.class, "COLUMN_OGEMAIL"), "OGEMAIL", true),
			new ColumnDefinition(AppCore.getText(OrganizationTab.class, "COLUMN_OGURL"), "OGURL", true),
			new ColumnDefinition(AppCore.getText(OrganizationTab.class, "COLUMN_OGCOMMENT"), "OGCOMMENT", true),
			new ColumnDefinition("", "OGCREATED", false),
			new ColumnDefinition("", "OGCRUSER", false),
			new ColumnDefinition("", "OGCHANGED", false),
			new ColumnDefinition("", "OGCHUSER", false) };

	/** Connection to database. */
	protected DbConnection database = null;

	/**
	 * Create empty <code>OrganizationTab</code> for design time use.
	 * 
	 * @throws InstantiationException
	 *             on run time
	 */
	public OrganizationTab() throws InstantiationException {
		// The no-argument constructor exists only for GUI builders; Beans.isDesignTime is false at
		// run time, so any run-time use fails at once.
		if (!Beans.isDesignTime()) {
			// Failing here ensures a real instance always has a non-null database, which
			// initFilters, initSearch and every data method dereference without checks.
			throw new InstantiationException("Do not use this constructor!");
		}
	}

	/**
	 * Displays organizations <code>database</code> in a table.
	 * 
	 * @param database
	 *            connection to the database
	 */
	public OrganizationTab(DbConnection database) {
		// The superclass receives the localized title and tooltip, the flag false, the office
		// building icon, the main window's table menu and a help id read through getDbString.
		super(
				AppCore.getText(OrganizationTab.class, "TAB_TITLE"),
				AppCore.getText(OrganizationTab.class, "TAB_TOOLTIP"),
				false,
				(ImageIcon)ResourceManager.getInstance().request(BattmanResources.officeBuildingIcon.toString()),
				AppCore.getInstance().getMainWindow().getTableMenu(),
				AppCore.getDbString("COMMONS_HELP_ID_DATABASE_SESSION_WINDOW"));
		// The toolbar is configured first, because every later step looks up its action buttons by
		// name.
		super.tablePanel.getToolBar().setRowHeight(25);
		// The connection must be stored before initFilters and initSearch run at the end of this
		// constructor, since both read its connection info to build their settings unit ids.
		this.database = database;

		// The panel title reuses the tab's office building icon, scaled to 24 for the title bar.
		super.tablePanel.setTitle(AppCore.getText(OrganizationTab.class, "TABLE_TITLE"));
		super.tablePanel.setTitleIcon(ImageUtil.scaleIcon((ImageIcon)ResourceManager.getInstance().request(BattmanResources.officeBuildingIcon.toString()), 24));

		// These five labels are the names that onButtonClicked compares against, so a label added
		// here needs a matching branch there.
		super.buttonLabels = (String[])ArrayUtil.append(super.buttonLabels, "Delete");
		super.buttonLabels = (String[])ArrayUtil.append(super.buttonLabels, "Cut");
		super.buttonLabels = (String[])ArrayUtil.append(super.buttonLabels, "Copy");
		super.buttonLabels = (String[])ArrayUtil.append(super.buttonLabels, "Print");
		super.buttonLabels = (String[])ArrayUtil.append(super.buttonLabels, "Find");

		// Binding "cut" in the toolbar's action map routes that action to a row-state change to
		// 'D', the same thing the Cut button does in onButtonClicked.
		super.tablePanel.getToolBar().getActionMap().put("cut", new AbstractAction("cut") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// This runs on the event thread and goes straight to the database, with no
				// confirmation dialog.
				changeRowState('D');
			}
		});

		// The "copy" binding opens the selected records in Copy mode, like the Copy toolbar
		// button.
		super.tablePanel.getToolBar().getActionMap().put("copy", new AbstractAction("copy") {
			@Override
			public void actionPerformed(ActionEvent e) {
				openRecords("Copy");
			}
		});

		// One checker instance decides when Delete is enabled; it receives this tab so it can
		// inspect the current rows.
		AllRowsDeletedChecker deleteChecker = new AllRowsDeletedChecker(this);

		// Each action name here must match the names used later with getActionButton, such as
		// Edit, View, Copy, Trash, Delete and Print, or those lookups return the wrong button.
		super.tablePanel.getToolBar().setActions(new TableAction[] {
				new TableAction("Add", AppCore.getText(getClass(), "TOOLTIP_ADD"),
						AppCore.getText(getClass(), "POPUP_ADD")),
				new TableAction("Separator"),
				new TableAction("Edit", AppCore.getText(getClass(), "TOOLTIP_EDIT"),
						AppCore.getText(getClass(), "POPUP_EDIT"))
						.withSelectionRule("+"),
				new TableAction("View", AppCore.getText(getClass(), "TOOLTIP_VIEW"),
						AppCore.getText(getClass(), "POPUP_VIEW"))
						.withSelectionRule("+"),
				new TableAction("Copy", AppCore.getText(getClass(), "TOOLTIP_COPY"),
						AppCore.getText(getClass(), "POPUP_COPY"))
						.withSelectionRule("+"),
				new TableAction("Separator"),
				new TableAction("Active", AppCore.getText(getClass(), "TOOLTIP_ACTIVE"),
						AppCore.getText(getClass(), "POPUP_ACTIVE")),
				new TableAction("Inactive", AppCore.getText(getClass(), "TOOLTIP_INACTIVE"),
						AppCore.getText(getClass(), "POPUP_INACTIVE")),
				new TableAction("Trash", AppCore.getText(getClass(), "TOOLTIP_TRASH"),
						AppCore.getText(getClass(), "POPUP_TRASH"))
						.withSelectionRule("+"),
				new TableAction("Delete", AppCore.getText(getClass(), "TOOLTIP_DELETE"),
						AppCore.getText(getClass(), "POPUP_DELETE"))
						.withEnabledFilter(deleteChecker),
				new TableAction("Separator"),
				new TableAction("Refresh", AppCore.getText(getClass(), "TOOLTIP_REFRESH"),
						AppCore.getText(getClass(), "POPUP_REFRESH")),
				new TableAction("Print", AppCore.getText(getClass(), "TOOLTIP_PRINT"), null,
						AppCore.getText(getClass(), "POPUP_PRINT"),
						TableUtil.createPrintMenu(tablePanel), "printLandscape",
						"always"),
		});

		// The renderers below address columns by the database names listed in columns, so a
		// renamed column needs its renderer call updated too.
		super.tablePanel.setColumns(columns);

		// Configure formatters.
		RowStateRenderer rowBatteryFormatter = new RowStateRenderer();
		// The row-state column gets a dedicated renderer instead of its raw value.
		super.tablePanel.setColumnRenderer("OGROWSTATE", rowBatteryFormatter);

		// Apply common table cell formatters.
		LinkRenderer locationFormatter = new LinkRenderer();
		// One LinkRenderer instance is shared by the email and URL columns.
		super.tablePanel.setColumnRenderer("OGEMAIL", locationFormatter);
		super.tablePanel.setColumnRenderer("OGURL", locationFormatter);

		// Users with role 24 get the view button as default button instead of the edit button.
		JButton btnEdit = (JButton)super.tablePanel.getToolBar().getActionButton("Edit");
		// The role is read once when the tab is built; a role change during the session does not
		// swap the default button.
		boolean btnEditRO = ((DatabaseManager)database.getDatabase()).getUserRole(database) == 24;
		// For example, a role of 24 makes a double click or Enter open the record read-only
		// through View; any other role opens it through Edit.
		if (btnEditRO) {
			btnEdit = (JButton)super.tablePanel.getToolBar().getActionButton("View");
		}
		// The chosen button becomes the panel's default action.
		super.tablePanel.setDefaultButton(btnEdit);

		// Initialize filter and search.
		initFilters();
		// Filters are set up before search; both register their panels as settings units under the
		// connection's name.
		initSearch();
	}

	/**
	 * Initialize filters.
	 */
	protected void initFilters() {
		// The filter panel combines its fields with XOR; buildFilterClause lower-cases this
		// operator and uses it to join the filter parts.
		super.pendingFilter = new FilterView(AppCore.getText(getClass(), "FILTER_VIEW"));
		super.pendingFilter.getPanel().setOperator("XOR");
		// Apply events reach actionPerformed, which defers them to the event queue.
		super.pendingFilter.getPanel().getApplyButton().addActionListener(this);

		filterState = new ListFilter(AppCore.getText(getClass(), "FILTER_STATE"));
		// The loader fills the state list once now, so the filter has entries at once, and is kept
		// as the refresher for later reloads.
		Runnable lazyRowStateLoader = new OrgStateComboRefresher(this);
		lazyRowStateLoader.run();
		filterState.setRefresher(lazyRowStateLoader);
		super.pendingFilter.addFilter("filterState", filterState);

		// Country values are filled from the country code list; buildFilterClause matches them
		// against OGISO3166.
		filterCountry = new ListFilter(AppCore.getText(getClass(), "FILTER_COUNTRY"));
		// Display and value formats both stay at the default, so the shown entry and the value
		// used in SQL share one format.
		filterCountry.getEditor().setDisplayFormat(CriterionFormat.DEFAULT);
		ComboUtil.fillCountryCodes(filterCountry.getEditor().getList(), null, false);
		filterCountry.getEditor().setValueFormat(CriterionFormat.DEFAULT);
		filterCountry.getEditor().getList();
		super.pendingFilter.addFilter("filterCountry", filterCountry);

		// Both date filters share the day format, quick format and regex from the DateRangePanel
		// resources, so they parse input alike.
		String dateFormat = CommonsCore.getText(DateRangePanel.class, "DAY_FORMAT");
		String dateQuickFormat = CommonsCore.getText(DateRangePanel.class, "DAY_QUICK_FORMAT");
		String dateRegex = CommonsCore.getText(DateRangePanel.class, "DAY_REGEX");

		// Creation dates are matched against OGCREATED in buildFilterClause.
		filterCreated = new DateRangeFilter(AppCore.getText(
				getClass(), "FILTER_CREATED"), dateFormat, dateRegex);
		// The quick format lets short date input be accepted alongside the full day format.
		filterCreated.getEditor().setQuickFormat(dateQuickFormat);
		super.pendingFilter.addFilter("filterCreated", filterCreated);

		// Change dates are matched against OGCHANGED.
		filterChanged = new DateRangeFilter(AppCore.getText(getClass(),
				"FILTER_CHANGED"), dateFormat, dateRegex);
		filterChanged.getEditor().setQuickFormat(dateQuickFormat);
		super.pendingFilter.addFilter("filterChanged", filterChanged);

		// The filter view is attached only after all four fields are added to it.
		super.tablePanel.setFilterView(super.pendingFilter);

		// Register the filter fields for user settings.
		DbConnectionInfo info = database.getDatabase().getConnectionInfo(database);

		// The unit id includes the connection name, or "?" when it has none; a connection named
		// "local" gives "SessionTabOrganization.local.filter", so each database keeps its own
		// filter settings.
		String unitId = "SessionTabOrganization." + info.getName("?")
				+ ".filter";

		// Registering the filter panel lets its field values be saved and restored with the user
		// settings.
		AppCore.registerUnit(unitId, super.pendingFilter.getPanel());
	}

	/**
	 * Initialize search.
	 */
	protected void initSearch() {
		// The search panel's action events also go to actionPerformed and so run later on the
		// event queue.
		super.pendingSelection = new SearchView(AppCore.getText(getClass(), "SEARCH_VIEW"));
		super.pendingSelection.getPanel().addActionListener(this);
		SearchPanel searchFields = super.pendingSelection.getPanel();
		// Each check box is created selected and tied to one column; buildSearchClause reads
		// isSelected on these fields to decide which columns to search.
		searchId = searchFields.addCheckBox(AppCore.getText(getClass(), "SEARCH_ID"), true, "OGID");
		searchName = searchFields.addCheckBox(AppCore.getText(getClass(), "SEARCH_NAME"), true, "OGNAME");
		// Street, postal code, town, state and country are searchable even though they are not
		// among the displayed columns.
		searchStreet = searchFields.addCheckBox(AppCore.getText(getClass(), "SEARCH_STREET"), true, "OGSTREET");
		searchPostalCode = searchFields.addCheckBox(AppCore.getText(getClass(), "SEARCH_POSTALCODE"), true, "OGPOSTALCODE");
		searchTown = searchFields.addCheckBox(AppCore.getText(getClass(), "SEARCH_TOWN"), true, "OGTOWN");
		searchState = searchFields.addCheckBox(AppCore.getText(getClass(), "SEARCH_STATE"), true, "OGSTATE");
		searchCountry = searchFields.addCheckBox(AppCore.getText(getClass(), "SEARCH_COUNTRY"), true, "OGCOUNTRY");
		searchPhone = searchFields.addCheckBox(AppCore.getText(getClass(), "SEARCH_PHONE"), true, "OGPHONE");
		searchFax = searchFields.addCheckBox(AppCore.getText(getClass(), "SEARCH_FAX"), true, "OGFAX");
		searchEmail = searchFields.addCheckBox(AppCore.getText(getClass(), "SEARCH_EMAIL"), true, "OGEMAIL");
		searchUrl = searchFields.addCheckBox(AppCore.getText(getClass(), "SEARCH_URL"), true, "OGURL");
		searchComment = searchFields.addCheckBox(AppCore.getText(getClass(), "SEARCH_COMMENT"), true, "OGCOMMENT");
		searchCreatedBy = searchFields.addCheckBox(AppCore.getText(getClass(), "SEARCH_CRUSER"), true, "OGCRUSER");
		searchChangedBy = searchFields.addCheckBox(AppCore.getText(getClass(), "SEARCH_CHUSER"), true, "OGCHUSER");

		// All check boxes in the search panel are gathered by class name and aligned as one group.
		Vector searchFieldComponents = new Vector<>(0);
		ImageUtil.collectComponents(searchFields, searchFieldComponents, JCheckBox.class.getName());
		ImageUtil.alignComponents(searchFieldComponents);

		// The search view is attached after all check boxes exist, so none are missing when it is
		// shown.
		super.tablePanel.setSearchView(super.pendingSelection);

		// Register the search fields for user settings.
		DbConnectionInfo info = database.getDatabase().getConnectionInfo(database);

		// As with the filter, the id is per connection name, for example
		// "SessionTabOrganization.local.search".
		String unitId = "SessionTabOrganization."
				+ info.getName("?") + ".search";

		// The search panel is registered so its check box choices persist in the user settings.
		AppCore.registerUnit(unitId, searchFields);
	}

	/**
	 * Changes the row state of selected records.
	 * 
	 * @param newRowState new row state
	 */
	protected void changeRowState(char newRowState) {
		// With a closed connection the method returns without a message and without touching the
		// selection.
		if (!database.isOpen()) {
			return;
		}

		String connectionId = database.getConnectionId();
		// A separate connection is fetched for this change and closed before the method returns,
		// on the success and the failure path alike.
		Connection conn = database.getDatabase().getConnection(database, connectionId);

		// Start the transaction.
		boolean autoCommitDisabled = false;
		try {
			// The returned flag records whether auto-commit was switched off, so endTransaction
			// can restore it.
			autoCommitDisabled = DbUtil.beginTransaction(conn);
		} catch (Exception exc) {
			// If the transaction cannot start, the connection is closed and no status message is
			// shown.
			exc.printStackTrace();
			DbUtil.closeConnection(conn);
			return;
		}

		boolean success = false;
		int count = 0;

		try {
			// Update selected records.
			DelimitedList organizationIds = new DelimitedList(",");
			// Only the selected rows are changed; their count is shown later in the success
			// message.
			Object[][] selectedOrganizations = ((DataView)this).asHandler().getSelectedRows();
			count = selectedOrganizations.length;
			for (Object[] organization: selectedOrganizations) {
				// Column 0 holds OGID, the first entry of columns, so each selected row
				// contributes its id.
				organizationIds.add(String.valueOf(organization[0]));
			}

			// For example, selected ids 3 and 7 produce "where OGID in (3,7)".
			String where = "where OGID in (" + organizationIds.toString() + ')';

			String tableOrganization = database.getQualifiedTableName("ORGANIZATION");
			// The row state, change time and changing user are set in a single update over all
			// selected ids.
			success = DbUtil.updateRowState(
					conn, database,
					tableOrganization, "ORGANIZATION",
					"OGROWSTATE", newRowState,
					where,
					"OGCHANGED", new Date(), "OGCHUSER", database.getUserName());
		} catch (Exception exc) {
		}

		// endTransaction receives the outcome, so a failed update is not committed as a success;
		// an error while ending it also counts as failure.
		try {
			// End the transaction.
			DbUtil.endTransaction(conn, success, autoCommitDisabled);
		} catch (Exception exc) {
			success = false;
		}

		// Close the connection.
		DbUtil.closeConnection(conn);

		// Success shows a five-second status message with the row count and reloads the table;
		// failure shows a lasting error message.
		if (success) {
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showTimedMessage(
					AppCore.getTextWithArgs(getClass(), "SUCCESS_CHANGE", new String[] {"(%count%)"}, new String[] {String.valueOf(count)}),
					MessageLevel.INFO, 5000);
			refresh();
		} else {
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage(
					AppCore.getText(getClass(), "ERROR_CHANGE"),
					MessageLevel.ERROR);
		}
	}

	/**
	 * Delete selected records.
	 */
	protected void deleteSelected() {
		// Nothing is changed unless the user confirms in this dialog.
		ChoiceDialog dlgAskDelete = ChoiceDialog.create(
				AppCore.getInstance().getMainWindow());
		dlgAskDelete.setMessage(AppCore.getText(getClass(), "ASK_DELETE"));
		dlgAskDelete.setCloseKey(27);
		AppCore.getInstance().showAppMenuDialog((JDialog)dlgAskDelete);
		dlgAskDelete.setSize(new Dimension(440, 350));
		dlgAskDelete.setHelpId(CommonsCore.getString("COMMONS_HELP_ID_CHOICE_DIALOG_DELETE"));
		// The first added button, delete, has index 0; the second, delete-keep, has index 1 and is
		// made the default below.
		dlgAskDelete.addButton(AppCore.getText(getClass(), "BUTTON_DELETE"));
		dlgAskDelete.addButton(AppCore.getText(getClass(), "BUTTON_DELETE_KEEP"));
		dlgAskDelete.setMessageType(2);
		dlgAskDelete.setDefaultButton(1);

		// Register the dialog temporarily for menu bindings.
		String unitId = "AskDeleteOrganizationDialog";
		// The dialog is registered only while it is open so menu bindings reach it, and it is
		// unregistered right after showDialog returns.
		AppCore.registerUnit(unitId, dlgAskDelete);

		int selButton = dlgAskDelete.showDialog();

		// Unregister the dialog.
		AppCore.unregisterUnitByName(unitId);

		// Any answer other than the first button, including closing the dialog, cancels the
		// delete.
		if (selButton != 0) {
			return;
		}

		// The connection is checked only after the question, so a closed connection still shows
		// the dialog but then does nothing.
		if (!database.isOpen()) {
			return;
		}

		String connectionId = database.getConnectionId();
		Connection conn = database.getDatabase().getConnection(database, connectionId);

		// Start the transaction.
		boolean autoCommitDisabled = false;
		try {
			// As in changeRowState, the flag lets endTransaction restore the earlier auto-commit
			// mode.
			autoCommitDisabled = DbUtil.beginTransaction(conn);
		} catch (Exception exc) {
			exc.printStackTrace();
			DbUtil.closeConnection(conn);
			return;
		}

		boolean success = false;
		int count = 0;

		try {
			// Collect the ids of the selected records.
			DelimitedList organizationIds = new DelimitedList(",");
			// Ids come from column 0 of each selected row, the OGID column.
			Object[][] selectedOrganizations = ((DataView)this).asHandler().getSelectedRows();
			count = selectedOrganizations.length;
			for (Object[] organization: selectedOrganizations) {
				organizationIds.add(String.valueOf(organization[0]));
			}

			// Update the references to the organizations in BATTERY.
			String sqlUpdateQuery;
			// Each statement template is loaded for this database and its %ogids% placeholder is
			// replaced by the comma-separated id list.
			sqlUpdateQuery = AppCore.getDbTextOptional(
					BatteryQueries.class, "UPDATE_QUERY_BATTERY_BAOGID", database, true);
			sqlUpdateQuery = sqlUpdateQuery.replaceAll("(%ogids%)", organizationIds.toString());
			// The first statement sets success directly; later ones are chained with &&, so once
			// one fails the rest are skipped and success stays false.
			success = DbUtil.executeUpdate(conn, sqlUpdateQuery);

			// Update the references to the organizations in MYBATTERY.
			sqlUpdateQuery = AppCore.getDbTextOptional(
					BatteryQueries.class, "UPDATE_QUERY_MYBATTERY_MYOGID", database, true);
			// MYBATTERY is updated twice, once for its MYOGID references and once for its
			// MYDEALOGID references.
			sqlUpdateQuery = sqlUpdateQuery.replaceAll("(%ogids%)", organizationIds.toString());
			success = success && DbUtil.executeUpdate(conn, sqlUpdateQuery);

			// Update the dealer references to the organizations in MYBATTERY.
			sqlUpdateQuery = AppCore.getDbTextOptional(
					BatteryQueries.class, "UPDATE_QUERY_MYBATTERY_MYDEALOGID", database, true);
			sqlUpdateQuery = sqlUpdateQuery.replaceAll("(%ogids%)", organizationIds.toString());
			success = success && DbUtil.executeUpdate(conn, sqlUpdateQuery);

			// Update the references to the organizations in DEVICE.
			sqlUpdateQuery = AppCore.getDbTextOptional(
					DeviceDialogs.class, "UPDATE_QUERY_DEVICE_DVOGID", database, true);
			// The DEVICE reference update uses a query kept with DeviceDialogs rather than
			// BatteryQueries.
			sqlUpdateQuery = sqlUpdateQuery.replaceAll("(%ogids%)", organizationIds.toString());
			success = success && DbUtil.executeUpdate(conn, sqlUpdateQuery);

			// Delete the organizations.
			sqlUpdateQuery = AppCore.getDbTextOptional(
					OrganizationTab.class, "DELETE_QUERY", database, true);
			// The organizations are deleted last, after all reference updates, all in the same
			// transaction.
			sqlUpdateQuery = sqlUpdateQuery.replaceAll("(%ogids%)", organizationIds.toString());
			success = success && DbUtil.executeUpdate(conn, sqlUpdateQuery);
		} catch (Exception exc) {
			success = false;
		}

		// A failed commit or rollback turns the result into failure, so the error message is
		// shown.
		try {
			// End the transaction.
			DbUtil.endTransaction(conn, success, autoCommitDisabled);
		} catch (Exception exc) {
			success = false;
		}

		// Close the connection.
		DbUtil.closeConnection(conn);

		// As in changeRowState, success shows a five-second message with the count and refreshes;
		// failure shows an error.
		if (success) {
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showTimedMessage(
					AppCore.getTextWithArgs(getClass(), "SUCCESS_DELETED", new String[] {"(%count%)"}, new String[] {String.valueOf(count)}),
					MessageLevel.INFO, 5000);
			refresh();
		} else {
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage(
					AppCore.getText(getClass(), "ERROR_DELETED"),
					MessageLevel.ERROR);
		}
	}

	/**
	 * Configures this unit from the given store and binds the print button.
	 * 
	 * @param unitId string identifying the unit in the store
	 * @param cfg store to read the configuration from
	 */
	@Override
	public void configureUnit(String unitId, ConfigStore cfg) {
		// The superclass restores its own settings first; refresh then builds the data model if
		// needed and loads the rows.
		super.configureUnit(unitId, cfg);

		refresh();
		// The search field's action events also go through actionPerformed.
		tablePanel.getSearchField().addActionListener(this);

		// Configure print button.
		ConfigBinder.load(unitId, cfg, (DropDownButton)super.tablePanel.getToolBar().getActionButton("Print"), "BUTTON_PRINT");

		// The hint text is installed in the search field; onButtonClicked uses
		// ImageUtil.isHintText to tell it apart from real input.
		String helpSearch = AppCore.getText(getClass(), "SEARCH_HINT");
		ImageUtil.installHint(super.tablePanel.getSearchField().getTextField(), helpSearch);
	}

	/**
	 * Stores the configuration of this unit in the given store, including the print button.
	 * 
	 * @param unitId string identifying the unit in the store
	 * @param cfg store to persist properties in
	 * @see #configureUnit(String, ConfigStore)
	 */
	@Override
	public void storeUnit(String unitId, ConfigStore cfg) {
		// The print button is stored under the same "BUTTON_PRINT" key that configureUnit loads
		// from, so its chosen orientation persists.
		super.storeUnit(unitId, cfg);

		// Store the print button.
		ConfigBinder.store(unitId, cfg, (DropDownButton)super.tablePanel.getToolBar().getActionButton("Print"), "BUTTON_PRINT");
	}

	/**
	 * Initialize table.
	 */
	protected void initTable() {
		// With a closed connection no model is created, and a later refresh tries again.
		if (!database.isOpen()) {
			return;
		}

		// An existing model is kept, so repeated refresh calls build the sources only once.
		if (super.tablePanel.getDataModel() != null) {
			return;
		}

		// The unfiltered, filtered and category sources each pair a count query with a data query,
		// and every query receives this tab.
		OrganizationUnfilteredDataQuery unfilteredData = new OrganizationUnfilteredDataQuery(this);
		OrganizationUnfilteredCountQuery unfilteredCount = new OrganizationUnfilteredCountQuery(this);
		TableDataModel unfilteredSource = new DbTableDataModel(database, unfilteredCount, unfilteredData);

		OrganizationFilteredDataQuery filteredData = new OrganizationFilteredDataQuery(this);
		OrganizationFilteredCountQuery filteredCount = new OrganizationFilteredCountQuery(this);
		TableDataModel filteredSource = new DbTableDataModel(database, filteredCount, filteredData);

		OrganizationAltFilteredDataQuery categoryData = new OrganizationAltFilteredDataQuery(this);
		CategoryCountQuery categoryCount = new CategoryCountQuery(this);
		TableDataModel categorySource = new DbTableDataModel(database, categoryCount, categoryData);

		// Add formatter.
		RowValueFormatter rowFormatter = new RowValueFormatter(this);
		unfilteredSource.addFormatter(rowFormatter);
		filteredSource.addFormatter(rowFormatter);
		categorySource.addFormatter(rowFormatter);

		super.tablePanel.setDataModel(
				unfilteredSource,
				filteredSource,
				categorySource,
				false);
	}

	/**
	 * Initializes the table sources if needed and refreshes the view.
	 */
	@Override
	public void refresh() {
		// initTable runs first so the panel has a data model before the superclass reloads it.
		initTable();
		super.refresh();
	}

	/**
	 * Set the buttons for use in the toolbar of the view.
	 * 
	 * @param buttons actions that represent the buttons
	 */
	@Override
	public void setToolbarButtons(ToolActionSet[] buttons) {
		// Propagate property change events to current view.
		super.tablePanel.getToolBar().getActionButton("Delete").addPropertyChangeListener(this);
		// The listener is added on every call, so each setToolbarButtons call should be paired
		// with clearToolbarButtons to avoid duplicate notifications.
		super.tablePanel.getToolBar().getActionButton("Trash").addPropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Copy").addPropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Print").addPropertyChangeListener(this);

		// Update button states.
		super.setToolbarButtons(buttons);
		// Updating right away copies the current enabled states to the newly set buttons.
		updateButtonStates();
	}

	/**
	 * Remove the permanent toolbar buttons from the view.
	 * 
	 * @see #getToolbarButtons()
	 */
	@Override
	public void clearToolbarButtons() {
		// The superclass clears the buttons first; afterwards propertyChange sees no toolbar
		// buttons and ignores events.
		super.clearToolbarButtons();

		// Stop propagating property change events to current view.
		super.tablePanel.getToolBar().getActionButton("Delete").removePropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Trash").removePropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Copy").removePropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Print").removePropertyChangeListener(this);
	}

	/**
	 * Should be fired if one of its own buttons has been clicked.
	 * 
	 * @param button the clicked button
	 */
	@Override
	public void onButtonClicked(ToolActionSet button) {
		// Buttons are told apart by their names, the labels added in the constructor.
		if (button.getName().equals("Delete")) {
			deleteSelected();
		} else if (button.getName().equals("Cut")) {
			// Cut sets the row state to 'D' for the selected rows, as the "cut" action does.
			changeRowState('D');
		} else if (button.getName().equals("Copy")) {
			openRecords("Copy");
		} else if (button.getName().equals("Print")) {
			// The print button's action command selects the orientation; printReport uses portrait
			// only for "printPortrait".
			printReport(((DropDownButton)super.tablePanel.getToolBar().getActionButton("Print")).getActionCommand());
		} else if (button.getName().equals("Find")) {
			SearchField ts = super.tablePanel.getSearchField();
			String search = ts.getText();

			// An empty field or one still showing the hint opens a prompt for search text;
			// otherwise the search button is clicked to run the search.
			if (search.isEmpty() || ImageUtil.isHintText(search)) {
				new SearchTextPrompt(ts);
			} else {
				super.tablePanel.getSearchButton().doClick();
			}
		}

		// The superclass is called for every button, including those handled above.
		super.onButtonClicked(button);
	}

	/**
	 * Open all selected records.
	 * 
	 * @param mode form mode (Add, Edit, Copy, View)
	 */
	final void openRecords(String mode) {
		// Load all selected objects.
		Object[][] selectedRows = tablePanel.getSelectedRows();
		// Ids are read from column 0 of each selected row.
		String[] selectedOrganizationIds = new String[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++) {
			selectedOrganizationIds[i] = String.valueOf(selectedRows[i][0]);
		}

		// Any mode string other than Add, View or Copy falls back to Edit.
		int displayMode = 2; // Edit.
		if (mode.equals("Add")) {
			// Add ignores the selection and passes one id of "-1", so it works with no rows
			// selected.
			selectedOrganizationIds = new String[] { "-1" };
			displayMode = 1; // Add.
		} else if (mode.equals("View")) {
			displayMode = 4; // View.
		} else if (mode.equals("Copy")) {
			displayMode = 3; // Copy.
		}

		// Every mode but Add needs at least one selected row.
		if (selectedOrganizationIds.length == 0 && displayMode != 1) {
			// Nothing selected to open.
			return;
		}

		String searchText = null;
		// The current search text goes to the dialogs only while a search is active.
		if (super.tablePanel.isSearchActive()) {
			searchText = super.tablePanel.getSearchText();
		}

		Vector dialogs = OrganizationDao.editOrganizations(
				selectedOrganizationIds,
				displayMode,
				searchText);
		// The table reloads only when at least one dialog was returned.
		if (dialogs != null && !dialogs.isEmpty()) {
			refresh();
		}
	}

	/**
	 * @return the filter where condition.
	 **/
	final String buildFilterClause() {
		// Build the where clause for user selection.
		StringBuilder sqlWhere = new StringBuilder(0);
		try {
			// The operator set in initFilters, "XOR", becomes "xor" and joins the parts added by
			// the four calls below.
			String filterText = super.pendingFilter.getPanel().getOperator().toLowerCase();
			DbUtil.appendListFilter(filterState, sqlWhere, filterText, true, new String[] { "OGSTATE" });
			DbUtil.appendListFilter(filterCountry, sqlWhere, filterText, true, new String[] { "OGISO3166" });
			DbUtil.appendDateFilter(filterCreated, sqlWhere, filterText, new String[] { "OGCREATED" });
			DbUtil.appendDateFilter(filterChanged, sqlWhere, filterText, new String[] { "OGCHANGED" });
		} catch (Exception exc) {
			exc.printStackTrace();
			// On error the clause falls back to the no-match form below.
			sqlWhere = null;
		}

		// An empty or failed clause yields "and 0=1", which matches no rows.
		if (sqlWhere == null || sqlWhere.length() < 1) {
			return "and 0=1";
		}

		// Otherwise the parts are wrapped, as in "and (<parts>)", so the operators stay grouped
		// after the leading "and".
		return "and (" + sqlWhere + ')';
	}

	/**
	 * @return the search where condition.
	 **/
	final String buildSearchClause() {
		// Build the where clause for search.
		StringBuilder sqlWhere = new StringBuilder(0);
		// The raw search text is read from the panel's search field.
		String remainingSearchText = super.tablePanel.getSearchField().getText();

		// Remove single quotes from the search text.
		remainingSearchText = remainingSearchText.replaceAll("(['])", "");

		try {
			String combineClause = "or";

			// -1 marks non-numeric text; the text "-1" also parses to -1 and so counts as
			// non-numeric.
			int integerSearchText = -1;
			try {
				integerSearchText = Integer.parseInt(remainingSearchText);
			} catch (Exception exc) {
				// Search text is not an integer.
			}
			boolean isInteger = integerSearchText != -1;

			// For "42" with the id box selected, an OGID number search is added; text like "abc"
			// skips the id column.
			if (searchId.isSelected() && isInteger) {
				DbUtil.appendNumberSearch(sqlWhere, combineClause, integerSearchText, new String[] { "OGID" });
			}
			// Every selected text column adds its own search joined by "or", so a row matches if
			// any chosen column matches.
			if (searchName.isSelected()) {
				DbUtil.appendTextSearch(sqlWhere, combineClause, remainingSearchText, new String[] { "OGNAME" });
			}
			if (searchStreet.isSelected()) {
				DbUtil.appendTextSearch(sqlWhere, combineClause, remainingSearchText, new String[] { "OGSTREET" });
			}
			if (searchPostalCode.isSelected()) {
				DbUtil.appendTextSearch(sqlWhere, combineClause, remainingSearchText, new String[] { "OGPOSTALCODE" });
			}
			if (searchTown.isSelected()) {
				DbUtil.appendTextSearch(sqlWhere, combineClause, remainingSearchText, new String[] { "OGTOWN" });
			}
			if (searchState.isSelected()) {
				DbUtil.appendTextSearch(sqlWhere, combineClause, remainingSearchText, new String[] { "OGSTATE" });
			}
			if (searchCountry.isSelected()) {
				DbUtil.appendTextSearch(sqlWhere, combineClause, remainingSearchText, new String[] { "OGCOUNTRY" });
			}
			if (searchPhone.isSelected()) {
				DbUtil.appendTextSearch(sqlWhere, combineClause, remainingSearchText, new String[] { "OGPHONE" });
			}
			if (searchFax.isSelected()) {
				DbUtil.appendTextSearch(sqlWhere, combineClause, remainingSearchText, new String[] { "OGFAX" });
			}
			if (searchEmail.isSelected()) {
				DbUtil.appendTextSearch(sqlWhere, combineClause, remainingSearchText, new String[] { "OGEMAIL" });
			}
			if (searchUrl.isSelected()) {
				DbUtil.appendTextSearch(sqlWhere, combineClause, remainingSearchText, new String[] { "OGURL" });
			}
			if (searchComment.isSelected()) {
				DbUtil.appendTextSearch(sqlWhere, combineClause, remainingSearchText, new String[] { "OGCOMMENT" });
			}
			if (searchCreatedBy.isSelected()) {
				DbUtil.appendTextSearch(sqlWhere, combineClause, remainingSearchText, new String[] { "OGCRUSER" });
			}
			if (searchChangedBy.isSelected()) {
				DbUtil.appendTextSearch(sqlWhere, combineClause, remainingSearchText, new String[] { "OGCHUSER" });
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			// On error the clause falls back to the no-match form.
			sqlWhere = null;
		}

		if (sqlWhere == null || sqlWhere.length() < 1) {
			// When nothing was added, for example because no check box is selected, the clause is
			// "and 0=1" and matches no rows.
			return "and 0=1";
		}

		// The "or" terms are wrapped in parentheses so the leading "and" applies to all of them.
		return "and (" + sqlWhere + ')';
	}

	/**
	 * Handles the action later on the event dispatch thread.
	 * 
	 * @param ae an ActionEvent object describing the event source and the action command that triggered this event
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// The event is handled later by an ActionCommandTask on the event queue, after the current
		// event finishes.
		SwingUtilities.invokeLater(new ActionCommandTask(this, ae));
	}

	/**
	 * Print the report with the given <code>orientation</code>.
	 * 
	 * @param orientation orientation
	 */
	final void printReport(String orientation) {
		// Print the report.
		AppCore app = AppCore.getInstance();
		// All print options below come from the "OptionsPrinting" section of the settings store,
		// each with a default.
		OptionsManager cfg = app.getSettings();
		PrintManager printReporter = app.getPrintManager();
		DeployProperties deployProps = app.getDeployProps();
		DbConnectionInfo connInfo = database.getDatabase().getConnectionInfo(database);

		// Page orientation.
		int format = 2;
		// Only "printPortrait" gives format 1; any other command, such as the default
		// "printLandscape", gives 2.
		if (orientation.equals("printPortrait")) {
			format = 1;
		}

		// Print headers.
		boolean printHeaders = PrintingOptions.isHeaderIncluded("OptionsPrinting",
				cfg.getStore(), true);

		// Print footers.
		boolean printFooters = PrintingOptions.isFooterIncluded("OptionsPrinting",
				cfg.getStore(), true);

		// Print scale.
		float printScale = PrintUtil.toScale(
				PrintingOptions.getScale("OptionsPrinting", cfg.getStore(), 100));

		// The product name serves as the print job id.
		String printJobId = deployProps.getProductName();

		// Line separator frequency.
		int printSeparatorFreq = PrintingOptions.getFontSize("OptionsPrinting",
				cfg.getStore(), 6);

		// Build the header title.
		String printReportHeadTitle = AppCore.getTextWithArgs(OrganizationTab.class,
				"PRINT_TITLE",
				new String[] {"(%database%)"}, new String[] {connInfo.getDisplayName("?")});

		// Total, first and last row come from the pager, so the header describes the rows
		// currently shown.
		String printReportHeadInfo1 = String.valueOf(super.tablePanel.getPager().getTotal());
		String printReportHeadInfo2 = String.valueOf(super.tablePanel.getPager().getFirstRow());
		// With a total of 0, the first row is printed as "0" instead of the pager's value.
		if (printReportHeadInfo1.equals("0")) {
			printReportHeadInfo2 = "0";
		}
		String printReportHeadInfo3 = String.valueOf(super.tablePanel.getPager().getLastRow());

		// Infos: From x to y of Z.
		String printReportHeadInfo = AppCore.getTextWithArgs(OrganizationTab.class,
				"PRINT_ITEMS",
				new String[] {"(%from%)", "(%to%)", "(%total%)"},
				new String[] {printReportHeadInfo2, printReportHeadInfo3, printReportHeadInfo1});

		// Infos: Search or filter text.
		if (super.tablePanel.isSearchActive()) {
			// An active search takes precedence; the filter text is printed only when no search is
			// active.
			printReportHeadInfo += " (" + AppCore.getText(OrganizationTab.class, "PRINT_SEARCH");
			printReportHeadInfo += " \"" + super.tablePanel.getSearchText() + "\")";
		} else if (super.tablePanel.isFilterActive()) {
			printReportHeadInfo += " (" + AppCore.getText(OrganizationTab.class, "PRINT_FILTER");
			printReportHeadInfo += " \"" + super.tablePanel.getFilterText() + "\")";
		}

		// Footer info: the database user.
		String printReportFootInfo = database.getUserName();

		// Legal statements.
		String printReportFootRights = deployProps.getCopyright()
				.replaceAll("(^Copyright[ ]*)", "");

		// Logo image.
		BufferedImage printImageLogo = ImageUtil.toBufferedImage(
				ResourceManager.getImage(MainFrame.batteryIcon.toString()));

		// Footer in the last page.
		String printReportFootInfoLastPage = deployProps.getFooter();

		// Tables wrap across pages and output is not compressed.
		boolean printWrapTables = true;
		boolean printCompress = false;

		TableReport printableData = ReportFactory.createTableReport(
				tablePanel,
				(byte)format, printScale, printJobId, printSeparatorFreq,
				printReportHeadTitle, printReportHeadInfo,
				printReportFootInfo,
				printImageLogo, printReportFootRights, printReportFootInfoLastPage,
				printWrapTables, printCompress,
				null,
				null, null, null, null,
				true);

		// Call the print dialog of the application
		String deviceId = PrintingOptions.getPrinterName("OptionsPrinting",
				cfg.getStore(), "");
		// A printer name counts only if it is non-blank and PrintManager.printerExists finds it.
		boolean deviceUsable = deviceId != null && !deviceId.trim().isEmpty();
		deviceUsable = deviceUsable && PrintManager.printerExists(deviceId, true);

		boolean silent = false;
		// With silent false, printing goes through the application's print dialog; a null printer
		// is passed when none is usable.
		printReporter.print(silent,
				(deviceId == null || !deviceUsable) ? null : PrintManager.findPrinter(deviceId),
				app.getMainWindow(), app.getMainWindow()
						.getDockingContainer(),
				printableData,
				printHeaders, printFooters);
	}

	/**
	 * Should be fired if one of its own buttons has been changed. If the button appears in the toolbar check whether the
	 * associated toolbar buttons need to be updated.
	 * 
	 * @param e property change event identifying what has changed
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Only "enabled" changes matter, and only while toolbar buttons are set.
		if (super.getToolbarButtons() != null
				&& e.getPropertyName().equals("enabled")) {
			updateButtonStates();
			return;
		}
	}

	/**
	 * Update the toolbar button states.
	 **/
	protected void updateButtonStates() {
		// Update the deleteButton enabled mode.
		Component deletePopupButton = super.tablePanel.getToolBar().getActionButton("Delete");
		// Toolbar Delete buttons copy the enabled state of the panel's Delete action button.
		AbstractButton[] deleteToolbarButtons = ToolActionSet.findButtons(super.getToolbarButtons(), "Delete");
		if (deleteToolbarButtons != null) {
			for (final AbstractButton current: deleteToolbarButtons) {
				current.setEnabled(deletePopupButton.isEnabled());
			}
		}

		// Update the trashButton enabled mode.
		Component trashPopupButton = super.tablePanel.getToolBar().getActionButton("Trash");
		// The panel's Trash action button drives the toolbar's "Cut" buttons, since Cut is the
		// toolbar name for that action.
		AbstractButton[] trashToolbarButtons = ToolActionSet.findButtons(super.getToolbarButtons(), "Cut");
		if (trashToolbarButtons != null) {
			for (final AbstractButton current: trashToolbarButtons) {
				current.setEnabled(trashPopupButton.isEnabled());
			}
		}

		// Update the copyButton enabled mode.
		Component copyPopupButton = super.tablePanel.getToolBar().getActionButton("Copy");
		// Copy buttons follow the panel's Copy action button.
		AbstractButton[] copyToolbarButtons = ToolActionSet.findButtons(super.getToolbarButtons(), "Copy");
		if (copyToolbarButtons != null) {
			for (final AbstractButton current : copyToolbarButtons) {
				current.setEnabled(copyPopupButton.isEnabled());
			}
		}
		
		// Update the printButton enabled mode.
		Component printPopupButton = super.tablePanel.getToolBar().getActionButton("Print");
		// Print buttons follow the panel's Print action button.
		AbstractButton[] printToolbarButtons = ToolActionSet.findButtons(super.getToolbarButtons(), "Print");
		if (printToolbarButtons != null) {
			for (final AbstractButton current : printToolbarButtons) {
				current.setEnabled(printPopupButton.isEnabled());
			}
		}

		// Update the find button enabled mode.
		AbstractButton[] findToolbarButtons = ToolActionSet.findButtons(super.getToolbarButtons(), "Find");
		// Find buttons are always enabled because they do not depend on the selection.
		if (findToolbarButtons != null) {
			for (final AbstractButton current : findToolbarButtons) {
				current.setEnabled(true);
			}
		}
	}

	/** Filter of organization state. */
	protected ListFilter filterState = null;

	/** Filter of organization country. */
	protected ListFilter filterCountry = null;

	/** Filter of organization creation time. */
	protected DateRangeFilter filterCreated = null;

	/** Filter of organization modification time. */
	protected DateRangeFilter filterChanged = null;

	/** Search of organization id. */
	protected JCheckBox searchId = null;

	/** Search of organization name. */
	protected JCheckBox searchName = null;

	/** Search of organization address - street. */
	protected JCheckBox searchStreet = null;

	/** Search of organization address - postal code. */
	protected JCheckBox searchPostalCode = null;

	/** Search of organization address - town. */
	protected JCheckBox searchTown = null;

	/** Search of organization address - state. */
	protected JCheckBox searchState = null;

	/** Search of organization address - country. */
	protected JCheckBox searchCountry = null;

	/** Search of organization phone. */
	protected JCheckBox searchPhone = null;

	/** Search of organization fax. */
	protected JCheckBox searchFax = null;

	/** Search of organization email. */
	protected JCheckBox searchEmail = null;

	/** Search of organization url. */
	protected JCheckBox searchUrl = null;

	/** Search of organization comment. */
	protected JCheckBox searchComment = null;

	/** Search of organization created by user. */
	protected JCheckBox searchCreatedBy = null;

	/** Search of organization changed by user. */
	protected JCheckBox searchChangedBy = null;
}
