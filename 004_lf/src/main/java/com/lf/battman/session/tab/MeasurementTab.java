/*
 * Builds a database-backed table tab that lists measurement rows, keyed by MXSERIES values in the
 * MXDATA table, and wires its toolbar, filters, search, editors, deletion and printing. The
 * constructor sets up columns, renderers, cell editors and actions. It then calls initFilters and
 * initSearch, which build the filter and search panels. configureUnit later triggers the first
 * refresh, which lazily creates three table models (unfiltered, filtered, searched) that share one
 * row formatter and one button-state listener. buildFilterClause and buildSearchClause turn panel
 * state into SQL fragments that start with "and", while markRows and confirmDelete each act on the
 * MXSERIES values of the selected rows inside one transaction. Toolbar clicks go through
 * onButtonClicked, panel events are queued on the Swing event thread by actionPerformed, and
 * enabled-state changes of the table toolbar buttons are mirrored onto the tab's own toolbar
 * buttons.
 */
package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.core.BattmanResources;
import com.lf.battman.core.OptionsManager;
import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.battery.query.MxDataDao;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.binding.ConfigBinder;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.db.DbUtil;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.ui.options.PrintingOptions;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.SearchTextPrompt;
import com.lf.commons.gui.ToolActionSet;
import com.lf.commons.gui.button.DropDownButton;
import com.lf.commons.gui.editor.ConditionalCellEditor;
import com.lf.commons.gui.search.SearchField;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.view.base.TableView;
import com.lf.commons.view.filter.FilterView;
import com.lf.commons.view.filter.field.ListFilter;
import com.lf.commons.view.filter.field.ComboFilter;
import com.lf.commons.organizer.filter.item.ComboPanelOptions;
import com.lf.commons.view.filter.component.DateRangeFilter;
import com.lf.commons.view.filter.component.DateRangePanel;
import com.lf.commons.view.search.SearchView;
import com.lf.commons.view.search.SearchPanel;
import com.lf.commons.print.PrintUtil;
import com.lf.commons.print.PrintManager;
import com.lf.commons.report.TableReport;
import com.lf.commons.report.ReportFactory;
import com.lf.commons.table.ColumnDefinition;
import com.lf.commons.table.TableDataModel;
import com.lf.commons.table.TableUtil;
import com.lf.commons.table.TableAction;
import com.lf.commons.table.model.DbTableDataModel;
import com.lf.commons.table.renderer.EnabledRenderer;
import com.lf.commons.table.render.RowStateRenderer;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.util.DelimitedList;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * The order of the columns array fixes the row positions read by index elsewhere: index 8 is
 * MXSOURCE and index 14 is MXSERIES. The first 13 entries are visible, the last 10 are defined as
 * invisible, and reordering any of them shifts those indexes.
 */
public class MeasurementTab extends AbstractDbConnectionView implements PropertyChangeListener {

	/*
	 * CONSTANTS
	 */

	protected static final ColumnDefinition[] columns = { //
			// visible
			new ColumnDefinition(AppCore.getText(MeasurementTab.class, "COLUMN_MXID"), "MXID", true), //
			new ColumnDefinition(AppCore.getText(MeasurementTab.class, "COLUMN_MXROWSTATE"), "MXROWSTATE", true), //
			new ColumnDefinition(AppCore.getText(MeasurementTab.class, "COLUMN_CREATED"), "CREATED", true), //
			new ColumnDefinition(AppCore.getText(MeasurementTab.class, "COLUMN_COUNT"), "COUNT", true), //
			new ColumnDefinition(AppCore.getText(MeasurementTab.class, "COLUMN_MYNAME"), "MYNAME", true), //
			new ColumnDefinition(AppCore.getText(MeasurementTab.class, "COLUMN_MYSIZE"), "MYSIZE", true), //
			new ColumnDefinition(AppCore.getText(MeasurementTab.class, "COLUMN_MYCELLTYPE"), "MYCELLTYPE", true), //
			new ColumnDefinition(AppCore.getText(MeasurementTab.class, "COLUMN_MYCATEGORY"), "MYCATEGORY", true), //
			new ColumnDefinition(AppCore.getText(MeasurementTab.class, "COLUMN_MXSOURCE"), "MXSOURCE", true), //
			new ColumnDefinition(AppCore.getText(MeasurementTab.class, "COLUMN_DVNAME"), "DVNAME", true), //
			new ColumnDefinition(AppCore.getText(MeasurementTab.class, "COLUMN_MXDVBAY"), "MXDVBAY", true), //
			new ColumnDefinition(AppCore.getText(MeasurementTab.class, "COLUMN_MXPROGRAM"), "MXPROGRAM", true), //
			new ColumnDefinition(AppCore.getText(MeasurementTab.class, "COLUMN_MXSTATUS"), "MXSTATUS", true), //

			// invisible
			new ColumnDefinition("", "MXDVTYPE", false), //
			new ColumnDefinition("", "MXSERIES", false), //
			new ColumnDefinition("", "MYID", false), //
			new ColumnDefinition("", "DVID", false), //
			new ColumnDefinition("", "MXCREATED", false), //
			new ColumnDefinition("", "MXCRUSER", false), //
			new ColumnDefinition("", "MXCHANGED", false), //
			new ColumnDefinition("", "MXCHUSER", false), //
			new ColumnDefinition("", "MYROWSTATE", false), //
			new ColumnDefinition("", "DVROWSTATE", false) //
	};

	/**
	 * Shared formatter whose pattern puts two spaces between the yyyy-MM-dd date part and the
	 * HH:mm:ss time part.
	 */
	public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

	/*
	 * TABLE FIELD-VARIABLEs
	 */

	protected DbConnection session = null;

	/*
	 * FILTER FIELD-VARIABLEs
	 */

	protected ComboFilter batteryFilter = null;
	/**
	 * Each combo filter field feeds exactly one DbUtil.appendFilter call in buildFilterClause; all
	 * of them stay null until initFilters runs.
	 */
	protected ComboFilter sizeFilter = null;
	protected ComboFilter cellTypeFilter = null;
	/**
	 * Category is a ListFilter rather than a combo, so buildFilterClause hands it to
	 * appendListFilter.
	 */
	protected ListFilter categoryFilter = null;
	protected ComboFilter sourceFilter = null;
	protected ComboFilter deviceFilter = null;
	protected ComboFilter devTypeFilter = null;
	protected ComboFilter devBayFilter = null;
	protected ComboFilter programFilter = null;
	protected ComboFilter statusFilter = null;
	/**
	 * The two date range filters map to MXCREATED and MXCHANGED and go through appendDateFilter.
	 */
	protected DateRangeFilter createdFilter = null;
	protected DateRangeFilter changedFilter = null;

	/**
	 * Search option boxes created in initSearch; buildSearchClause calls isSelected on every one
	 * of them, so they must exist before any search clause is built.
	 */
	protected JCheckBox idCheck = null;
	protected JCheckBox nameCheck = null;
	protected JCheckBox categoryCheck = null;
	protected JCheckBox devTypeCheck = null;
	protected JCheckBox programCheck = null;
	protected JCheckBox statusCheck = null;
	protected JCheckBox createUserCheck = null;
	protected JCheckBox changeUserCheck = null;

	/*
	 * Constructor
	 */
	public MeasurementTab() throws InstantiationException {
		// Only the GUI builder at design time may use this constructor; at runtime it always
		// throws, because no session would be set and the filter, search and database code all
		// read it.
		super();
		if (!Beans.isDesignTime())
			throw new InstantiationException("Do not use this constructor!");
	}

	/**
	 * Builds the whole tab around the given connection; session is assigned before initFilters and
	 * initSearch, both of which read its connection info to name their registered units.
	 */
	public MeasurementTab(DbConnection session) {

		// Arguments are the tab title and tooltip, a false flag, the oszillographIcon resource,
		// the main window's table menu and a help id.
		super( //
				AppCore.getText(MeasurementTab.class, "TAB_TITLE"), //
				AppCore.getText(MeasurementTab.class, "TAB_TOOLTIP"), //
				false, //
				(ImageIcon) ResourceManager.getInstance().request(BattmanResources.oszillographIcon.toString()), //
				AppCore.getInstance().getMainWindow().getTableMenu(), //
				AppCore.getDbString("COMMONS_HELP_ID_DATABASE_SESSION_WINDOW") //
		);

		// set row height
		super.tablePanel.getTable().setRowHeight(25);

		// store session
		this.session = session;

		// set title and icon
		super.tablePanel.setTitle(AppCore.getText(MeasurementTab.class, "TABLE_TITLE"));
		// The same icon is requested a second time and scaled with size 24 for the table title.
		ImageIcon icon = (ImageIcon) ResourceManager.getInstance().request(BattmanResources.oszillographIcon.toString());
		super.tablePanel.setTitleIcon(ImageUtil.scaleIcon(icon, 24));

		// setup toolbar buttons
		super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Delete");
		// Each ArrayUtil.append result is cast back to String[] and reassigned; together with the
		// Delete line above, the labels follow any inherited ones in the order Delete, Cut, Copy,
		// Print, Find, the names onButtonClicked matches.
		super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Cut");
		super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Copy");
		super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Print");
		super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Find");

		// Cut
		super.tablePanel.getTable().getActionMap().put("cut", new TrashAction(this, "cut"));
		// Copy
		super.tablePanel.getTable().getActionMap().put("copy", new CopyAction(this, "copy"));

		// prepare Delete and Copy rules
		TrashedMixedRowsRule trashedMixedRowsRule = new TrashedMixedRowsRule(this);
		// Both rules become enabled filters below: trashedMixedRowsRule gates the Delete action
		// and noDeviceSourceRule gates Copy, so those two buttons enable only as the rule classes
		// decide. Edit, View and Trash use the "+" selection rule instead.
		NoDeviceSourceRule noDeviceSourceRule = new NoDeviceSourceRule(this);

		// setup toolbar buttons and popup menu entries
		super.tablePanel.getToolBar().setActions( //
				new TableAction[] { //
						// Add
						new TableAction("Add", AppCore.getText(this.getClass(), "TOOLTIP_ADD"), AppCore.getText(this.getClass(), "POPUP_ADD")), //
						new TableAction("Separator"), //
						// Edit
						new TableAction("Edit", AppCore.getText(this.getClass(), "TOOLTIP_EDIT"), AppCore.getText(this.getClass(), "POPUP_EDIT")).withSelectionRule("+"), //
						// View
						new TableAction("View", AppCore.getText(this.getClass(), "TOOLTIP_VIEW"), AppCore.getText(this.getClass(), "POPUP_VIEW")).withSelectionRule("+"), //
						// Copy
						new TableAction("Copy", AppCore.getText(this.getClass(), "TOOLTIP_COPY"), AppCore.getText(this.getClass(), "POPUP_COPY")).withEnabledFilter(noDeviceSourceRule), //
						new TableAction("Separator"), //
						// Active
						new TableAction("Active", AppCore.getText(this.getClass(), "TOOLTIP_ACTIVE"), AppCore.getText(this.getClass(), "POPUP_ACTIVE")), //
						// Inactive
						new TableAction("Inactive", AppCore.getText(this.getClass(), "TOOLTIP_INACTIVE"), AppCore.getText(this.getClass(), "POPUP_INACTIVE")), //
						// Trash
						new TableAction("Trash", AppCore.getText(this.getClass(), "TOOLTIP_TRASH"), AppCore.getText(this.getClass(), "POPUP_TRASH")).withSelectionRule("+"), //
						// Delete
						new TableAction("Delete", AppCore.getText(this.getClass(), "TOOLTIP_DELETE"), AppCore.getText(this.getClass(), "POPUP_DELETE")).withEnabledFilter( //
								trashedMixedRowsRule), //
						new TableAction("Separator"), //
						// Refresh
						new TableAction("Refresh", AppCore.getText(this.getClass(), "TOOLTIP_REFRESH"), AppCore.getText(this.getClass(), "POPUP_REFRESH")), //
						// Print
						new TableAction("Print", AppCore.getText(this.getClass(), "TOOLTIP_PRINT"), null, AppCore.getText(this.getClass(), "POPUP_PRINT"), TableUtil.createPrintMenu(tablePanel),
								"printLandscape", "always") //
				});

		// define table columns
		super.tablePanel.setColumns(columns);

		// override status cell renderer
		RowStateRenderer statusRenderer = new RowStateRenderer();
		// Row state cells are drawn by a RowStateRenderer instead of the table's default renderer.
		super.tablePanel.setColumnRenderer("MXROWSTATE", statusRenderer);

		// override source column cell renderer
		EnabledRenderer sourceRenderer = new EnabledRenderer(AppCore.getText(this.getClass(), "ENABLED_RENDERER_TIP_MAN"), null, //
				AppCore.getText(this.getClass(), "ENABLED_RENDERER_TIP_DEV"), null);
		// The pencil and mdaIcon icons pair with the MAN and DEV tooltips given above. The match
		// pattern (MAN) is the same MXSOURCE value that openSelected tests with equals to separate
		// manual rows from device rows.
		sourceRenderer.setMatchIcon(BattmanResources.loadIcon(BattmanResources.pencilIcon));
		sourceRenderer.setDisabledIcon(BattmanResources.loadIcon(BattmanResources.mdaIcon));
		sourceRenderer.setMatchPattern("(MAN)");
		super.tablePanel.setColumnRenderer("MXSOURCE", sourceRenderer);

		// override MYNAME editor with a row condition
		ConditionalCellEditor myNameEditor = new ConditionalCellEditor();
		// MYNAME cells are editable only in rows for which InactiveRowPredicate holds; other rows
		// stay read-only.
		InactiveRowPredicate inactiveRowPredicate = new InactiveRowPredicate(this);
		myNameEditor.setEditableCondition(inactiveRowPredicate);
		super.tablePanel.setColumnEditor("MYNAME", myNameEditor);

		// override DVNAME editor with a row condition
		ConditionalCellEditor dvNameEditor = new ConditionalCellEditor();
		// DVNAME cells follow the same scheme, decided per row by InactiveDeviceRowPredicate.
		InactiveDeviceRowPredicate inactiveDeviceRowPredicate = new InactiveDeviceRowPredicate(this);
		dvNameEditor.setEditableCondition(inactiveDeviceRowPredicate);
		super.tablePanel.setColumnEditor("DVNAME", dvNameEditor);

		// DOUBLE-CLICK ACTION
		boolean userIsVisitor = ((DatabaseManager) this.session.getDatabase()).getUserRole(this.session) == 24;
		JButton actionButton = (JButton) super.tablePanel.getToolBar().getActionButton("Edit");
		if (userIsVisitor) { /* change double-click action to "VIEW" ! */
			actionButton = (JButton) super.tablePanel.getToolBar().getActionButton("View");
		}
		super.tablePanel.setDefaultButton(actionButton);

		// init toolbar filters
		initFilters();
		// init toolbar search
		initSearch();
	}

	/**
	 * Creates the filter panel and its twelve fields. Combo filters that have a refresher class
	 * are filled once by calling run() directly and keep the refresher for later reloads. The
	 * fixed lists are filled between beginUpdate and endUpdate and then redrawn with refreshView.
	 * The names given to addFilter, such as filterBattery, identify each field inside the panel.
	 */
	protected void initFilters() {

		// VIEW
		super.pendingFilter = new FilterView(AppCore.getText(this.getClass(), "FILTER_VIEW"));
		// XOR is only the starting operator; buildFilterClause reads the panel's current operator
		// back in lower case and passes it to every DbUtil append call.
		super.pendingFilter.getPanel().setOperator("XOR");
		// Pressing Apply reaches actionPerformed, which defers the handling to the event dispatch
		// thread.
		super.pendingFilter.getPanel().getApplyButton().addActionListener(this);

		// BATTERY
		this.batteryFilter = new ComboFilter(AppCore.getText(this.getClass(), "FILTER_BATTERY"));
		Runnable batteryComboRefresher = new MyBatteryComboRefresher(this);
		// The refresher runs once right away so the combo already has entries when it is added to
		// the panel; setRefresher keeps the same instance for later reloads.
		batteryComboRefresher.run();
		this.batteryFilter.setRefresher(batteryComboRefresher);
		super.pendingFilter.addFilter("filterBattery", this.batteryFilter);

		// SIZE
		this.sizeFilter = new ComboFilter(AppCore.getText(this.getClass(), "FILTER_SIZE"));
		Runnable sizeRefresher = new SizeComboRefresher(this);
		sizeRefresher.run();
		this.sizeFilter.setRefresher(sizeRefresher);
		super.pendingFilter.addFilter("filterSize", this.sizeFilter);

		// CELLTYPE
		this.cellTypeFilter = new ComboFilter(AppCore.getText(this.getClass(), "FILTER_CELLTYPE"));
		Runnable cellTypeComboRefresher = new CellTypeComboRefresher(this);
		cellTypeComboRefresher.run();
		this.cellTypeFilter.setRefresher(cellTypeComboRefresher);
		super.pendingFilter.addFilter("filterCellType", this.cellTypeFilter);

		// CATEGORY
		this.categoryFilter = new ListFilter(AppCore.getText(this.getClass(), "FILTER_CATEGORY"));
		Runnable categoryComboRefresher = new CategoryComboRefresher(this);
		categoryComboRefresher.run();
		this.categoryFilter.setRefresher(categoryComboRefresher);
		super.pendingFilter.addFilter("filterCategory", this.categoryFilter);

		// SOURCE
		this.sourceFilter = new ComboFilter(AppCore.getText(this.getClass(), "FILTER_SOURCE"));
		// Source, device type, bay, program and status all use this fill sequence: open an update
		// with SQL_PREFIX_CLASS_NAME, fill the combo through a static helper with a null argument,
		// close the update with the same option, then redraw.
		this.sourceFilter.getComboPanel().beginUpdate(ComboPanelOptions.SQL_PREFIX_CLASS_NAME);
		MxDataDao.fillSourceCombo(this.sourceFilter.getComboPanel().getComboBox(), null);
		this.sourceFilter.getComboPanel().endUpdate(ComboPanelOptions.SQL_PREFIX_CLASS_NAME);
		this.sourceFilter.getComboPanel().refreshView();
		super.pendingFilter.addFilter("filterSource", this.sourceFilter);

		// DEVICE
		this.deviceFilter = new ComboFilter(AppCore.getText(this.getClass(), "FILTER_DEVICE"));
		Runnable deviceComboRefresher = new DeviceComboRefresher(this);
		deviceComboRefresher.run();
		this.deviceFilter.setRefresher(deviceComboRefresher);
		super.pendingFilter.addFilter("filterDevice", this.deviceFilter);

		// DEVICE TYPE
		this.devTypeFilter = new ComboFilter(AppCore.getText(this.getClass(), "FILTER_DEVTYPE"));
		this.devTypeFilter.getComboPanel().beginUpdate(ComboPanelOptions.SQL_PREFIX_CLASS_NAME);
		// Unlike the other fill helpers, fillStringCombo receives an extra third argument, true.
		DeviceDialogs.fillStringCombo(this.devTypeFilter.getComboPanel().getComboBox(), null, true);
		this.devTypeFilter.getComboPanel().endUpdate(ComboPanelOptions.SQL_PREFIX_CLASS_NAME);
		this.devTypeFilter.getComboPanel().refreshView();
		super.pendingFilter.addFilter("filterDevType", this.devTypeFilter);

		// BAY
		this.devBayFilter = new ComboFilter(AppCore.getText(this.getClass(), "FILTER_DEVBAY"));
		this.devBayFilter.getComboPanel().beginUpdate(ComboPanelOptions.SQL_PREFIX_CLASS_NAME);
		DeviceDialogs.fillSourceCombo(this.devBayFilter.getComboPanel().getComboBox(), null);
		this.devBayFilter.getComboPanel().endUpdate(ComboPanelOptions.SQL_PREFIX_CLASS_NAME);
		this.devBayFilter.getComboPanel().refreshView();
		super.pendingFilter.addFilter("filterDevBay", this.devBayFilter);

		// PROGRAM
		this.programFilter = new ComboFilter(AppCore.getText(this.getClass(), "FILTER_PROGRAM"));
		this.programFilter.getComboPanel().beginUpdate(ComboPanelOptions.SQL_PREFIX_CLASS_NAME);
		DeviceDialogs.fillModeCombo(this.programFilter.getComboPanel().getComboBox(), null);
		this.programFilter.getComboPanel().endUpdate(ComboPanelOptions.SQL_PREFIX_CLASS_NAME);
		this.programFilter.getComboPanel().refreshView();
		super.pendingFilter.addFilter("filterProgram", this.programFilter);

		// STATUS
		this.statusFilter = new ComboFilter(AppCore.getText(this.getClass(), "FILTER_STATUS"));
		this.statusFilter.getComboPanel().beginUpdate(ComboPanelOptions.SQL_PREFIX_CLASS_NAME);
		DeviceDialogs.fillKindCombo(this.statusFilter.getComboPanel().getComboBox(), null);
		this.statusFilter.getComboPanel().endUpdate(ComboPanelOptions.SQL_PREFIX_CLASS_NAME);
		this.statusFilter.getComboPanel().refreshView();
		super.pendingFilter.addFilter("filterStatus", this.statusFilter);

		// CREATED
		String dayFormat = CommonsCore.getText(DateRangePanel.class, "DAY_FORMAT");
		// The day format, quick format and day regex come from the DateRangePanel texts and are
		// shared by both date filters, so created and changed dates accept the same input.
		String dayQuickFormat = CommonsCore.getText(DateRangePanel.class, "DAY_QUICK_FORMAT");
		String dayRegex = CommonsCore.getText(DateRangePanel.class, "DAY_REGEX");
		this.createdFilter = new DateRangeFilter(AppCore.getText(this.getClass(), "FILTER_CREATED"), dayFormat, dayRegex);
		this.createdFilter.getEditor().setQuickFormat(dayQuickFormat);
		super.pendingFilter.addFilter("filterCreated", this.createdFilter);

		// CHANGED
		this.changedFilter = new DateRangeFilter(AppCore.getText(this.getClass(), "FILTER_CHANGED"), dayFormat, dayRegex);
		this.changedFilter.getEditor().setQuickFormat(dayQuickFormat);
		super.pendingFilter.addFilter("filterChanged", this.changedFilter);

		// set filters to the table
		super.tablePanel.setFilterView(super.pendingFilter);
		// Register the organizers for later use
		DbConnectionInfo info = this.session.getDatabase().getConnectionInfo(this.session);
		// The filter panel is registered under a name built from the connection key: a key K gives
		// SessionTabOrganization.K.filter, so each connection key gets its own unit name.
		AppCore.registerUnit("SessionTabOrganization." + info.getKey("?") + ".filter", super.pendingFilter.getPanel());

	}

	/**
	 * Sets up the search panel. Eight check boxes, each tied to a column name and initially
	 * selected, choose which columns buildSearchClause searches.
	 */
	protected void initSearch() {

		super.pendingSelection = new SearchView(AppCore.getText(this.getClass(), "SEARCH_VIEW"));
		// Search panel actions reach actionPerformed, just like the filter Apply button.
		super.pendingSelection.getPanel().addActionListener(this);

		// the panel which holds the search field
		SearchPanel selectionPanel = super.pendingSelection.getPanel();

		this.idCheck = selectionPanel.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_ID"), true, "MXID");
		this.nameCheck = selectionPanel.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_NAME"), true, "MYNAME");
		this.categoryCheck = selectionPanel.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_CATEGORY"), true, "MYCATEGORY");
		this.devTypeCheck = selectionPanel.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_DEVTYPE"), true, "MXDVTYPE");
		this.programCheck = selectionPanel.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_PROGRAM"), true, "MXPROGRAM");
		this.statusCheck = selectionPanel.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_STATUS"), true, "MXSTATUS");
		this.createUserCheck = selectionPanel.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_CRUSER"), true, "MXCRUSER");
		this.changeUserCheck = selectionPanel.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_CHUSER"), true, "MXCHUSER");

		// collect the search option check boxes
		Vector<JCheckBox> optionsV = new Vector<>(0);
		// Collects every JCheckBox inside the panel by class name, so tooltips can be installed on
		// all of them in one call.
		ImageUtil.collectComponents(selectionPanel, optionsV, JCheckBox.class.getName());
		// ToolTip einrichten
		ImageUtil.installToolTips(optionsV);

		// set search to the table
		super.tablePanel.setSearchView(super.pendingSelection);
		// Register the organizers for later use
		DbConnectionInfo info = this.session.getDatabase().getConnectionInfo(this.session);
		// Same naming scheme as the filter panel, with the suffix .search.
		AppCore.registerUnit("SessionTabOrganization." + info.getKey("?") + ".search", selectionPanel);

	}

	/**
	 * Sets the row state of every MXDATA row whose MXSERIES matches a selected row to markAs,
	 * stamps MXCHANGED with the current time and MXCHUSER with the session user, and commits only
	 * if the update reports success. The Cut button passes 'D'. Without a live connection nothing
	 * happens. On success the status bar shows the number of selected rows and the table reloads;
	 * otherwise an error text is shown.
	 */
	protected void markRows(char markAs) {

		if (!this.session.isConnected()) {
			return; // ---------->
		}

		/*
		 * prepare action
		 */

		// init session
		String owner = this.session.getDatabaseName();
		// A connection is taken for the session's database name and closed on every exit below,
		// including the early return when the transaction cannot start.
		Connection conn = this.session.getDatabase().getConnection(this.session, owner);
		// init variables
		boolean changeDatas = false;
		int max = 0;

		// begin transaction
		boolean autoCommit = true;
		try {
			// The value returned by beginTransaction is kept so it can be handed back to
			// endTransaction after the work.
			autoCommit = DbUtil.beginTransaction(conn);
		} catch (Exception e) {
			e.printStackTrace();
			// do nothing !
			DbUtil.closeConnection(conn);
			// When no transaction can be opened, the connection is closed and the method ends
			// without any status message.
			return; // ---------->
		}

		try {

			// build single table "where" clause part
			String whereClause;

			// collect the MXSERIES keys of the selected rows
			DelimitedList valsCSL = new DelimitedList(",");
			Object[][] rows = ((TableView) this).getTablePanel().getSelectedRows();
			// max counts selected table rows, not updated database rows; it is the number inserted
			// for (%count%) in the success message.
			max = rows.length;
			for (Object[] row : rows) {
				// Index 14 is MXSERIES in the columns array; each value is quoted, so selecting
				// values a and O'B gives the items 'a' and 'O''B'.
				String mxSeries = toSqlLiteral(row[14]);
				valsCSL.add(mxSeries);

			}
			// With the "," delimiter, the example above becomes where MXSERIES in ('a','O''B').
			String in = valsCSL.toString();
			// build part of SQL statement (MXSERIES)
			whereClause = "where MXSERIES in (" + in + ')';

			// mark MxData rows with the given state
			String theTable = session.getQualifiedTableName("MXDATA");
			// Both the qualified table name and the plain MXDATA name are passed. changeDatas
			// takes the helper's boolean result, and an exception anywhere in this block leaves it
			// false.
			changeDatas = DbUtil.updateRowState( //
					conn, //
					session, //
					theTable, //
					"MXDATA", //
					"MXROWSTATE", //
					markAs, //
					whereClause, //
					"MXCHANGED", //
					new Date(), //
					"MXCHUSER", //
					session.getUserName() //
			);

		} catch (Exception e) {
			// catch or do nothing !
		}

		// ALL OR NOTHING: COMMIT / ROLLBACK
		try {
			// changeDatas decides the outcome together with the saved autoCommit value; if ending
			// the transaction throws, the flag is cleared so the error message is shown instead of
			// the success one.
			DbUtil.endTransaction(conn, changeDatas, autoCommit);
		} catch (Exception e) {
			// nothing was committed
			changeDatas = false;
		}

		// close connection
		DbUtil.closeConnection(conn);

		// show action results
		if (changeDatas) { /* change datas successful */
			// show success message
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage(
					AppCore.getTextWithArgs(this.getClass(), "SUCCESS_CHANGE", new String[] { "(%count%)" }, new String[] { String.valueOf(max) }),
					MessageLevel.INFO, 5000);
			// reload data -> button refresh
			refresh();

		} else { /* change error */
			// show error message
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage(
					AppCore.getText(this.getClass(), "ERROR_CHANGE"), MessageLevel.ERROR);
		}
	}

	/**
	 * Asks for confirmation, then deletes the selected measurements with a query text loaded for
	 * this session, with its %mxseries% marker replaced by the quoted MXSERIES list. Transaction,
	 * connection and status-bar handling mirror markRows, using the deleted-message texts.
	 */
	protected void confirmDelete() {

		ChoiceDialog confirm = ChoiceDialog.create(AppCore.getInstance().getMainWindow());
		confirm.setMessage(AppCore.getText(this.getClass(), "ASK_DELETE"));
		confirm.setCloseKey(27);
		// The dialog is passed to showAppMenuDialog before its size, help id and buttons are set.
		AppCore.getInstance().showAppMenuDialog((JDialog) confirm);
		confirm.setSize(new Dimension(440, 220));
		confirm.setHelpId(CommonsCore.getString("COMMONS_HELP_ID_CHOICE_DIALOG_DELETE"));
		confirm.addButton(AppCore.getText(this.getClass(), "BUTTON_DELETE"));
		confirm.addButton(AppCore.getText(this.getClass(), "BUTTON_DELETE_KEEP"));
		// Default index 2 and cancel index 1 follow the dialog's own button numbering; only a
		// result of 0 continues below.
		confirm.setDefaultButton(2);
		confirm.setCancelButton(1);
		// register dialog while it is shown
		String unitName = "AskDeleteMeasurementDialog";
		// The unit name exists only while the dialog is open; it is unregistered right after
		// showDialog returns, whatever the choice.
		AppCore.registerUnit(unitName, confirm);
		// show dialog
		int index = confirm.showDialog();
		// unregister temporary unit
		AppCore.unregisterUnitByName(unitName);

		// Every result other than 0, cancel included, ends here before any database work.
		if (index != 0) { /* Cancel */
			return; // ---------->
		}

		// The connection check comes after the dialog, so the question is asked even when the
		// session is offline.
		if (!this.session.isConnected()) {
			return; // ---------->
		}

		/*
		 * prepare action
		 */

		// init session
		String owner = this.session.getDatabaseName();
		Connection conn = this.session.getDatabase().getConnection(this.session, owner);
		// init variables
		boolean deleteDatas = false;
		int max = 0;

		// begin transaction
		boolean autoCommit = true;
		try {
			autoCommit = DbUtil.beginTransaction(conn);
		} catch (Exception e) {
			e.printStackTrace();
			// do nothing !
			DbUtil.closeConnection(conn);
			return; // ---------->
		}

		try {

			// collect the MXSERIES keys of the selected rows
			DelimitedList keysCSL = new DelimitedList(",");
			Object[][] rows = ((TableView) this).getTablePanel().getSelectedRows();
			// As in markRows, max is the selected-row count reported in the success message.
			max = rows.length;
			for (Object[] row : rows) {
				String mxSeries = toSqlLiteral(row[14]);
				keysCSL.add(mxSeries);

			}
			// load delete query
			String deleteQuery = AppCore.getDbTextOptional(MeasurementTab.class, "DELETE_QUERY", session, true);
			// The pattern's group matches the literal %mxseries% marker. quoteReplacement is
			// needed because replaceAll would treat $ and \ in the replacement as group references
			// and escapes. With keys a and b, the marker becomes 'a','b'.
			deleteQuery = deleteQuery.replaceAll("(%mxseries%)", Matcher.quoteReplacement(keysCSL.toString()));
			// run delete query
			deleteDatas = DbUtil.executeUpdate(conn, deleteQuery);

		} catch (Exception e) {
			// catch or do nothing !
		}

		// ALL OR NOTHING: COMMIT / ROLLBACK
		try {
			// deleteDatas drives commit or not; a failure while ending the transaction clears it
			// so the error text is shown.
			DbUtil.endTransaction(conn, deleteDatas, autoCommit);
		} catch (Exception e) {
			// nothing was committed
			deleteDatas = false;
		}

		// close connection
		DbUtil.closeConnection(conn);

		// show action results
		if (deleteDatas) { /* deletion successful */
			// show success message
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage(
					AppCore.getTextWithArgs(this.getClass(), "SUCCESS_DELETED", new String[] { "(%count%)" }, new String[] { String.valueOf(max) }),
					MessageLevel.INFO, 5000);
			// reload data -> button refresh
			refresh();

		} else { /* deletion error */
			// show error message
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage(
					AppCore.getText(this.getClass(), "ERROR_DELETED"), MessageLevel.ERROR);
		}
	}

	// quote a value as an SQL string literal
	private static String toSqlLiteral(Object value) {
		// String.valueOf turns null into the text null, and every single quote is doubled: O'B
		// becomes 'O''B'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/*
	 * ConfigurableUnit Functions
	 */

	@Override
	public void configureUnit(String unitName, ConfigStore config) {
		// Runs super first, then refresh, which creates the table models on first use; the toolbar
		// action handler is added only after the data is loaded.
		super.configureUnit(unitName, config);

		// initialize data from database
		refresh();

		// add ToolBar ActionListener
		this.tablePanel.getToolBar().addActionHandler(this);

		// bind configurator to "Print" button
		ConfigBinder.load(unitName, config, (DropDownButton) super.tablePanel.getToolBar().getActionButton("Print"), "BUTTON_PRINT");

		/*
		 * enhance Search-Field
		 */

		// ToolTip setzen
		String toolTip = AppCore.getText(this.getClass(), "SEARCH_HINT");
		// The hint text is installed into the search text field; the Find button later treats that
		// hint as an empty field.
		ImageUtil.installHint(super.tablePanel.getSearchField().getTextField(), toolTip);

	}

	/**
	 * Saves the Print drop-down's configuration under the same BUTTON_PRINT key that configureUnit
	 * loads back.
	 */
	@Override
	public void storeUnit(String unitName, ConfigStore config) {
		super.storeUnit(unitName, config);

		// bind configurator from "Print" button
		ConfigBinder.store(unitName, config, (DropDownButton) super.tablePanel.getToolBar().getActionButton("Print"), "BUTTON_PRINT");

	}

	/*
	 * Table-DataSource Delegators
	 */

	protected void initTableModels() {

		// Without a connection, no model is created and refresh goes straight on to super.refresh.
		if (!this.session.isConnected()) {
			return; // ---------->
		}

		// init tablemodel, if necessary
		if (super.tablePanel.getDataModel() == null) {
			// Models are built only while getDataModel is null, so later refreshes reuse them.
			// Each of the three models gets its own count query and data query, all constructed
			// over this tab.
			DeviceUnfilteredCountQuery dataCount = new DeviceUnfilteredCountQuery(this);
			DeviceUnfilteredDataQuery dataQuery = new DeviceUnfilteredDataQuery(this);
			TableDataModel dataModel = new DbTableDataModel(this.session, dataCount, dataQuery);
			DeviceFilteredCountQuery filterCount = new DeviceFilteredCountQuery(this);
			DeviceFilteredDataQuery filterQuery = new DeviceFilteredDataQuery(this);
			TableDataModel filterModel = new DbTableDataModel(this.session, filterCount, filterQuery);
			DeviceAltFilteredCountQuery searchCount = new DeviceAltFilteredCountQuery(this);
			DeviceAltFilteredDataQuery searchQuery = new DeviceAltFilteredDataQuery(this);
			TableDataModel searchModel = new DbTableDataModel(this.session, searchCount, searchQuery);
			// One RowFormatter, holding a battery link handler and a device selection listener, is
			// shared by all three models, so rows are formatted the same way in every view mode.
			RowFormatter rowFormatter = new RowFormatter(this, new BatteryLinkHandler(this), new DeviceSelectionListener(this));
			dataModel.addFormatter(rowFormatter);
			filterModel.addFormatter(rowFormatter);
			searchModel.addFormatter(rowFormatter);
			DataButtonUpdater dataButtonUpdater = new DataButtonUpdater(this);
			DialogButtonUpdater dialogButtonUpdater = new DialogButtonUpdater(this);
			// A single ButtonStateUpdater, combining the data and dialog button updaters, listens
			// to all three models.
			ButtonStateUpdater buttonStateUpdater = new ButtonStateUpdater(this, dataButtonUpdater, dialogButtonUpdater);
			dataModel.setStateListener(buttonStateUpdater);
			filterModel.setStateListener(buttonStateUpdater);
			searchModel.setStateListener(buttonStateUpdater);
			// initialize the tablemodels
			super.tablePanel.setDataModel(dataModel, filterModel, searchModel, false);
		}
	}

	/**
	 * initTableModels must run before super.refresh so that even the first refresh has models to
	 * load.
	 */
	@Override
	public void refresh() {

		// init tablemodel if necessary
		this.initTableModels();

		super.refresh();

	}

	/*
	 * Toolbar Functions
	 */

	@Override
	public void setToolbarButtons(ToolActionSet[] toolbarButtons) {
		// Listeners on the table toolbar's Delete, Trash, Copy and Print buttons are added before
		// the tab buttons are set. updateButtons then copies the current enabled states at once,
		// without waiting for a property change.
		super.tablePanel.getToolBar().getActionButton("Delete").addPropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Trash").addPropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Copy").addPropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Print").addPropertyChangeListener(this);
		super.setToolbarButtons(toolbarButtons);
		this.updateButtons();
	}

	@Override
	public void clearToolbarButtons() {
		// Each listener added in setToolbarButtons has a matching removal here, done after super
		// clears the tab buttons.
		super.clearToolbarButtons();
		super.tablePanel.getToolBar().getActionButton("Delete").removePropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Trash").removePropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Copy").removePropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Print").removePropertyChangeListener(this);
	}

	// react on toolbar button events
	@Override
	public void onButtonClicked(ToolActionSet button) {

		// Matched by name: Delete confirms and deletes, Cut marks rows with 'D', Copy opens the
		// editor in copy mode, Print uses the drop-down's action command, and Find searches or
		// prompts. super.onButtonClicked runs afterwards for every button, these five included.
		if (button.getName().equals("Delete")) {
			// Delete
			confirmDelete();

		} else if (button.getName().equals("Cut")) {
			// Cut
			markRows('D');

		} else if (button.getName().equals("Copy")) {
			// Copy
			openSelected("Copy");

		} else if (button.getName().equals("Print")) {
			// PRINT -> be aware of configuration !
			DropDownButton printButton = (DropDownButton) super.tablePanel.getToolBar().getActionButton("Print");
			// The drop-down's current action command picks the orientation; print maps
			// printPortrait to 1 and anything else to 2.
			this.print(printButton.getActionCommand());

		} else if (button.getName().equals("Find")) {
			SearchField searchBox = super.tablePanel.getSearchField();
			// Text equal to the installed hint counts as empty, so the prompt opens instead of a
			// search for the hint text itself.
			if (searchBox.getText().isEmpty() || ImageUtil.isHintText(searchBox.getText())) {
				// if searchBox is empty, prompt for a search text
				new SearchTextPrompt(searchBox);

			} else {
				// otherwise initiate search
				super.tablePanel.getSearchButton().doClick();
			}
		}
		// or from super-class
		super.onButtonClicked(button);
	}

	// Open Editor Dialog
	final void openSelected(String mode) {

		// selected rows
		Object[][] data = this.tablePanel.getSelectedRows();

		// the selected primary keys
		String[] keysFromMan = new String[] {};
		// Opens the external MxData editor for the selected rows in the given mode, and refreshes
		// the table only when an editor returns a non-empty result.
		String[] keysFromDev = new String[] {};

		// Rows are split by MXSOURCE at index 8: exactly MAN goes to keysFromMan, any other value,
		// null included, goes to keysFromDev. Both lists hold the MXSERIES value from index 14.
		for (int i = 0; i < data.length; i++) {
			Object[] row = data[i];
			if (String.valueOf(row[8]).equals("MAN")) {
				keysFromMan = (String[]) ArrayUtil.append(keysFromMan, String.valueOf(row[14]));
			} else {
				keysFromDev = (String[]) ArrayUtil.append(keysFromDev, String.valueOf(row[14]));
			}
		}

		// open mode for the editor
		int load;

		// Load codes: 1 for Add, 3 for Copy, 4 for View, and 2 for any other mode such as Edit.
		load = 2;
		if (mode.equals("Add")) {
			// Add
			load = 1;
			// Add ignores the selection for manual rows and passes the single key -1.
			keysFromMan = new String[] { "-1" };
		} else if (mode.equals("View")) {
			// View
			load = 4;
		} else if (mode.equals("Copy")) {
			// Copy
			load = 3;
		}

		// search text set ?
		String filterText = null;
		// The active search text is passed to the editor; without an active search, null is
		// passed.
		if (super.tablePanel.isSearchActive()) {
			// search is used!
			filterText = super.tablePanel.getSearchText();
		}

		// edit MxData objects into the external editor
		boolean inserted = false;

		// open editor for manual measurements
		if (keysFromMan.length >= 1) {
			// The final argument is false for manual rows and true for device rows.
			Vector<?> dataObjs = MxDataDao.editMxData(keysFromMan, load, filterText, false);
			inserted = dataObjs != null && !dataObjs.isEmpty();
		}
		// open editor for device measurements
		if (keysFromDev.length >= 1) {
			// Device rows open only for load 4 or 2. With Copy or Add they are skipped: Copy on
			// two MAN rows and one device row opens the editor with the two manual keys only.
			if (load == 4 || load == 2) {
				Vector<?> dataObjs = MxDataDao.editMxData(keysFromDev, load, filterText, true);
				// inserted stays true if either editor returned data, so a single refresh covers
				// both calls.
				inserted = inserted || (dataObjs != null && !dataObjs.isEmpty());
			}
		}

		// data really inserted ?
		if (inserted) {
			// reload data
			this.refresh();
		}

	}

	/*
	 * Filter Query builder
	 */

	final String buildFilterClause() {

		// Collects the conditions of all twelve filters, joined by the panel's operator, and wraps
		// them so they can be appended after an existing where condition.
		StringBuilder filterClause = new StringBuilder(0);

		try {

			// The operator is lower-cased, so XOR arrives as xor in every append call.
			String querySearch = super.pendingFilter.getPanel().getOperator().toLowerCase();

			// The fourth argument is false only for the battery and device filters, which target
			// the MYID and DVID keys; the other combo filters pass true.
			DbUtil.appendFilter( //
					this.batteryFilter, //
					filterClause, //
					querySearch, //
					false, //
					new String[] { "MYID" } //
			);

			// Size and cell type are each given two columns, MYSIZE with BASIZE and MYCELLTYPE
			// with BACELLTYPE.
			DbUtil.appendFilter( //
					this.sizeFilter, //
					filterClause, //
					querySearch, //
					true, //
					new String[] { "MYSIZE", "BASIZE" } //
			);

			DbUtil.appendFilter( //
					this.cellTypeFilter, //
					filterClause, //
					querySearch, //
					true, //
					new String[] { "MYCELLTYPE", "BACELLTYPE" } //
			);

			// Category uses the list variant, which takes no boolean argument.
			DbUtil.appendListFilter( //
					this.categoryFilter, //
					filterClause, //
					querySearch, //
					new String[] { "MYCATEGORY" } //
			);

			DbUtil.appendFilter( //
					this.sourceFilter, //
					filterClause, //
					querySearch, //
					true, //
					new String[] { "MXSOURCE" } //
			);

			DbUtil.appendFilter( //
					this.deviceFilter, //
					filterClause, //
					querySearch, //
					false, //
					new String[] { "DVID" } //
			);

			DbUtil.appendFilter( //
					this.devTypeFilter, //
					filterClause, //
					querySearch, //
					true, //
					new String[] { "MXDVTYPE" } //
			);

			DbUtil.appendFilter( //
					this.devBayFilter, //
					filterClause, //
					querySearch, //
					true, //
					new String[] { "MXDVBAY" } //
			);

			DbUtil.appendFilter( //
					this.programFilter, //
					filterClause, //
					querySearch, //
					true, //
					new String[] { "MXPROGRAM" } //
			);

			DbUtil.appendFilter( //
					this.statusFilter, //
					filterClause, //
					querySearch, //
					true, //
					new String[] { "MXSTATUS" } //
			);

			// Date filters go through appendDateFilter, created on MXCREATED and changed on
			// MXCHANGED.
			DbUtil.appendDateFilter( //
					this.createdFilter, //
					filterClause, //
					querySearch, //
					new String[] { "MXCREATED" } //
			);

			DbUtil.appendDateFilter( //
					this.changedFilter, //
					filterClause, //
					querySearch, //
					new String[] { "MXCHANGED" } //
			);

		} catch (Exception e) {
			// An exception discards anything built so far; the null then turns into the mismatch
			// clause below.
			filterClause = null;
			e.printStackTrace();
		}

		// transform to a valid SQL "where clause" part
		if (filterClause == null || filterClause.length() < 1) {
			// An empty result also yields and 0=1, so when no filter adds text the filtered view
			// matches no rows.
			filterClause = new StringBuilder("and 0=1"); // and mismatch !
		} else {
			// Otherwise text T becomes and (T), which keeps the operator joins inside one
			// parenthesised group.
			filterClause.insert(0, "and (").append(')');
		}

		// return "where clause" statement
		return filterClause.toString();
	}

	/**
	 * Builds or-joined search conditions from the search field text over the columns whose boxes
	 * are checked.
	 */
	final String buildSearchClause() {

		StringBuilder filterClause = new StringBuilder(0);
		// Single quotes are stripped before use: O'B is searched as OB.
		String querySearch = super.tablePanel.getSearchField().getText().replaceAll("(['])", "");

		try {

			String campore = "or";

			// ist die Query-Suche ein Integer ?
			int queryInt = -1;
			try {
				// Text that does not parse as an int leaves queryInt at -1.
				queryInt = Integer.parseInt(querySearch);
			} catch (Exception e) {
				// do not throw
			}
			// -1 doubles as "not a number", so the text -1 itself counts as non-numeric and never
			// searches MXID.
			boolean isQueryInt = queryInt != -1;

			// MXID is searched only when its box is checked and the text is an integer. For
			// example, 42 with ID and name checked gives a number search on MXID and a text search
			// on MYNAME, joined by or.
			if (this.idCheck.isSelected() && isQueryInt) { /* MxId */
				DbUtil.appendNumberSearch( //
						filterClause, //
						campore, //
						queryInt, //
						new String[] { "MXID" } //
				);
			}

			if (this.nameCheck.isSelected()) { /* MyName */
				DbUtil.appendTextSearch( //
						filterClause, //
						campore, //
						querySearch, //
						new String[] { "MYNAME" } //
				);
			}

			if (this.categoryCheck.isSelected()) { /* MyCategory */
				DbUtil.appendTextSearch( //
						filterClause, //
						campore, //
						querySearch, //
						new String[] { "MYCATEGORY" } //
				);
			}

			// The device type box covers two columns, MXDVTYPE and DVNAME.
			if (this.devTypeCheck.isSelected()) { /* MxDvType */
				DbUtil.appendTextSearch( //
						filterClause, //
						campore, //
						querySearch, //
						new String[] { "MXDVTYPE", "DVNAME" } //
				);
			}

			if (this.programCheck.isSelected()) { /* MxProgram */
				DbUtil.appendTextSearch( //
						filterClause, //
						campore, //
						querySearch, //
						new String[] { "MXPROGRAM" } //
				);
			}

			if (this.statusCheck.isSelected()) { /* MxStatus */
				DbUtil.appendTextSearch( //
						filterClause, //
						campore, //
						querySearch, //
						new String[] { "MXSTATUS" } //
				);
			}

			if (this.createUserCheck.isSelected()) { /* MxCrUser */
				DbUtil.appendTextSearch( //
						filterClause, //
						campore, //
						querySearch, //
						new String[] { "MXCRUSER" } //
				);
			}

			if (this.changeUserCheck.isSelected()) { /* MxChUser */
				DbUtil.appendTextSearch( //
						filterClause, //
						campore, //
						querySearch, //
						new String[] { "MXCHUSER" } //
				);
			}

		} catch (Exception e) {
			// Failure discards the partial clause, as in buildFilterClause.
			filterClause = null;
			e.printStackTrace();
		}

		// transform to a valid SQL "where clause" part
		if (filterClause == null || filterClause.length() < 1) {
			// With no box checked, or after an error, the result is and 0=1, which matches no
			// rows.
			filterClause = new StringBuilder("and 0=1"); // and mismatch !
		} else {
			// Otherwise the or-joined text T becomes and (T).
			filterClause.insert(0, "and (").append(')');
		}

		// return "where clause" statement
		return filterClause.toString();
	}

	/*
	 * HANDLING EVENTS FROM THIS TAB AND SUB-COMPONENTS
	 */

	/*
	 * tool bar action events
	 */

	@Override
	public void actionPerformed(ActionEvent e) {
		// handle the event later on the EDT
		Runnable task = new ToolbarActionDispatcher(this, e);
		// The event is not handled inside the current listener call; it is queued on the event
		// dispatch thread through a ToolbarActionDispatcher.
		SwingUtilities.invokeLater(task);
	}

	/*
	 * printing
	 */

	final void print(String orientation) {

		// get application
		AppCore app = AppCore.getInstance();
		// Gathers options, header texts and printer choice, builds a TableReport of the table and
		// hands it to the print manager. Only printPortrait gives orientation 1; any other command
		// gives 2. Missing options default to header and footer on, scale 100, font size 6, and no
		// fixed printer.
		OptionsManager settings = app.getSettings();
		PrintManager printManager = app.getPrintManager();
		DeployProperties deployProps = app.getDeployProps();

		// Connection info supplies the database name that replaces (%database%) in the title.
		DbConnectionInfo info = this.session.getDatabase().getConnectionInfo(this.session);

		// orientation is dependent on user choice via popupButton click
		byte printOrientation = (byte) (orientation.equals("printPortrait") ? 1 : 2);
		// print with or without header record
		boolean printHeader = PrintingOptions.isHeaderIncluded("OptionsPrinting", settings.getStore(), true);
		// print with or without footer values
		boolean printFooter = PrintingOptions.isFooterIncluded("OptionsPrinting", settings.getStore(), true);

		// user options for print (row) scaling
		float printRowScale = PrintUtil.toScale(PrintingOptions.getScale("OptionsPrinting", settings.getStore(), 100));
		// print job name
		String jobName = deployProps.getProductName();

		// user options for print font size
		int fontSize = PrintingOptions.getFontSize("OptionsPrinting", settings.getStore(), 6);

		// get file info
		String tabTitle = AppCore.getTextWithArgs(MeasurementTab.class, "PRINT_TITLE", new String[] { "(%database%)" }, new String[] { info.getName("?") });
		// Row range comes from the pager. When the total is 0, the first row is forced to 0, so an
		// empty table prints 0, the last row, and 0.
		String rowCount = String.valueOf(tablePanel.getPager().getTotal());
		String firstRow = String.valueOf(rowCount.equals("0") ? 0 : tablePanel.getPager().getFirstRow());
		String lastRow = String.valueOf(tablePanel.getPager().getLastRow());
		// ... from/to row, search/filter
		String printItems = AppCore.getTextWithArgs(MeasurementTab.class, "PRINT_ITEMS", new String[] { "(%from%)", "(%to%)", "(%total%)" }, new String[] {
				firstRow, lastRow, rowCount });
		// search criteria o. filter ?
		if (tablePanel.isSearchActive()) {
			// search filter via search box
			String searchText = " (" + AppCore.getText(MeasurementTab.class, "PRINT_SEARCH");
			// A search takes precedence over a filter; only one of them is appended, in the form
			// (label "text").
			printItems = printItems + searchText;
			printItems = printItems + " \"" + tablePanel.getSearchText() + "\")";
		} else if (tablePanel.isFilterActive()) {
			// filter via filter dialog
			String filterText = " (" + AppCore.getText(MeasurementTab.class, "PRINT_FILTER");
			printItems = printItems + filterText;
			printItems = printItems + " \"" + tablePanel.getFilterText() + "\")";
		}
		String user = session.getUserName();
		// cut "<copyright> " string from copyright
		String copyright = deployProps.getCopyright().replaceAll("(^Copyright[ ]*)", "");
		BufferedImage logo = ImageUtil.toBufferedImage(ResourceManager.getImage(MainFrame.batteryIcon.toString()));
		String helpURL = deployProps.getHelpUrl();

		// create table print instance
		TableReport tablePrinter;
		tablePrinter = ReportFactory.createTableReport(tablePanel, printOrientation, printRowScale, jobName, fontSize, tabTitle,
				printItems, user, logo, copyright, helpURL, true, false, null, null, null, null, null, true);

		// get print settings from options
		String printerName = PrintingOptions.getPrinterName("OptionsPrinting", settings.getStore(), "");
		// is a fixed printer assigned ?
		boolean defaultPrinterExists;
		// A null or blank name means no fixed printer; a named printer must also pass
		// printerExists, otherwise null is passed as the printer.
		defaultPrinterExists = printerName != null && !printerName.trim().isEmpty();
		// does the printer exists ?
		if (defaultPrinterExists) {
			defaultPrinterExists = PrintManager.printerExists(printerName, true);
		}

		// start printing job via print manager
		printManager.print(false, defaultPrinterExists ? PrintManager.findPrinter(printerName) : null, app.getMainWindow(),
				app.getMainWindow().getDockingContainer(), tablePrinter, printHeader, printFooter);

	}

	/*
	 * property Change events for button update
	 */

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Reacts only to enabled changes of the four watched table buttons, and only while tab
		// toolbar buttons are set.
		if (super.getToolbarButtons() != null) {

			// react on toolbar button events
			if (evt.getPropertyName().equals("enabled")) {
				// update all buttons states
				this.updateButtons();

			}
		}
	}

	// mirror the table toolbar button states onto the tab's toolbar buttons
	protected void updateButtons() {
		// Delete
		Component delete = super.tablePanel.getToolBar().getActionButton("Delete");
		// all "Delete" AbstractButtons -> "Menu" & "AbstractButton"
		AbstractButton[] abs = ToolActionSet.findButtons(super.getToolbarButtons(), "Delete");
		// Each group of tab buttons with a given name takes the enabled state of its table
		// counterpart; a null result from findButtons is skipped.
		if (abs != null) {
			for (AbstractButton b : abs) {
				b.setEnabled(delete.isEnabled());
			}
		}

		// Cut
		Component cut = super.tablePanel.getToolBar().getActionButton("Trash");
		// all "Cut" AbstractButtons -> "Menu" & "AbstractButton"
		AbstractButton[] abs2 = ToolActionSet.findButtons(super.getToolbarButtons(), "Cut");
		// Cut follows the table's Trash button, since the table toolbar has no Cut action.
		if (abs2 != null) {
			for (AbstractButton b : abs2) {
				b.setEnabled(cut.isEnabled());
			}
		}

		// Copy
		Component copy = super.tablePanel.getToolBar().getActionButton("Copy");
		// all "Copy" AbstractButtons -> "Menu" & "AbstractButton"
		AbstractButton[] abs3 = ToolActionSet.findButtons(super.getToolbarButtons(), "Copy");
		if (abs3 != null) {
			for (AbstractButton b : abs3) {
				b.setEnabled(copy.isEnabled());
			}
		}

		// Print
		Component print = super.tablePanel.getToolBar().getActionButton("Print");
		// all "Print" AbstractButtons -> "Menu" & "AbstractButton"
		AbstractButton[] abs4 = ToolActionSet.findButtons(super.getToolbarButtons(), "Print");
		if (abs4 != null) {
			for (AbstractButton b : abs4) {
				b.setEnabled(print.isEnabled());
			}
		}

		// Find
		AbstractButton[] abs5 = ToolActionSet.findButtons(super.getToolbarButtons(), "Find");
		// Find has no table counterpart and is always enabled.
		if (abs5 != null) {
			for (AbstractButton b : abs5) {
				b.setEnabled(true);
			}
		}
	}

}
