/*
 * Shows the battery records of one database connection in a paged table tab, with a filter panel
 * and a search panel that are turned into SQL conditions, toolbar actions to add, edit, copy,
 * trash, delete and print rows, and mirrored toolbar button states. The constructor sets up
 * columns, renderers and table actions, then calls initFilters and initSearch, which store their
 * components in fields that buildFilterSql and buildSearchSql later read. configureUnit triggers
 * refresh, and refresh creates the three paging data models (all, filtered and searched rows) on
 * first use. updateRowState and deleteSelected each open their own connection from the session,
 * run one transaction and close the connection, then refresh the table on success. Enabled states
 * of the table toolbar's Delete, Trash, Copy and Print buttons are copied to the external toolbar
 * buttons through property change listeners.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.battery.query.LifecycleDialogs;
import com.lf.battman.battery.query.MxDataDao;
import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.core.OptionsManager;
import com.lf.battman.gui.MainFrame;
import com.lf.battman.inventory.render.PhaseCellRenderer;
import com.lf.commons.binding.ConfigBinder;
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
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.render.RowFilterRenderer;
import com.lf.commons.gui.search.SearchField;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.print.PrintManager;
import com.lf.commons.print.PrintUtil;
import com.lf.commons.report.TableReport;
import com.lf.commons.report.ReportFactory;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.table.TableAction;
import com.lf.commons.table.ColumnDefinition;
import com.lf.commons.table.TableDataModel;
import com.lf.commons.table.TableUtil;
import com.lf.commons.table.model.DbTableDataModel;
import com.lf.commons.table.renderer.EnabledRenderer;
import com.lf.commons.table.render.RowStateRenderer;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.DelimitedList;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.view.base.TableView;
import com.lf.commons.view.filter.FilterView;
import com.lf.commons.view.filter.field.ComboFilter;
import com.lf.commons.view.filter.component.DateRangeFilter;
import com.lf.commons.view.filter.component.DateRangePanel;
import com.lf.commons.forms.filter.model.FilterOption;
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
import java.net.URL;
import java.sql.Connection;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Receives action events from the filter apply button, the search panel and the search field, and
 * "enabled" property events from four table toolbar buttons.
 */
public class BatterySessionTab2 extends AbstractDbConnectionView implements PropertyChangeListener {

	/**
	 * Both resources must be present on the class path, because the constructor calls toString on
	 * these URLs when it requests the icons.
	 */
	public static final URL batteryIcon16 = BatterySessionTab2.class.getResource("/com/lf/battman/resource/battery_16.png");
	public static final URL batteryIcon24 = BatterySessionTab2.class.getResource("/com/lf/battman/resource/battery_24.png");
	
	// column headers
	protected final static ColumnDefinition[] columns =
		new ColumnDefinition[] {
			new ColumnDefinition( AppCore.getText(BatterySessionTab2.class, "COLUMN_MYID"),
			          "MYID", true),
			new ColumnDefinition( AppCore.getText(BatterySessionTab2.class, "COLUMN_MYROWSTATE"),
			          "MYROWSTATE", true),
			new ColumnDefinition( AppCore.getText(BatterySessionTab2.class, "COLUMN_MYNAME"),
			          "MYNAME", true),
			new ColumnDefinition( AppCore.getText(BatterySessionTab2.class, "COLUMN_PRPERCENT"),
			          "PRPERCENT", true),
			new ColumnDefinition( AppCore.getText(BatterySessionTab2.class, "COLUMN_LIPHASE"),
			          "LIPHASE", true),
			new ColumnDefinition( AppCore.getText(BatterySessionTab2.class, "COLUMN_MYTAGID"),
			          "MYTAGID", true),
			new ColumnDefinition( AppCore.getText(BatterySessionTab2.class, "COLUMN_BANAME"),
			          "BANAME", true),
			new ColumnDefinition( AppCore.getText(BatterySessionTab2.class, "COLUMN_MYSIZE"),
			          "MYSIZE", true),
			new ColumnDefinition( AppCore.getText(BatterySessionTab2.class, "COLUMN_MYCELLTYPE"),
			          "MYCELLTYPE", true),
			new ColumnDefinition( AppCore.getText(BatterySessionTab2.class, "COLUMN_MYRECHARGEABLE"),
			          "MYRECHARGEABLE", true),
			new ColumnDefinition( AppCore.getText(BatterySessionTab2.class, "COLUMN_MYVOLTAGE"),
			          "MYVOLTAGE", true),
			new ColumnDefinition( AppCore.getText(BatterySessionTab2.class, "COLUMN_MYCAPACITY"),
			          "MYCAPACITY", true),
			new ColumnDefinition( AppCore.getText(BatterySessionTab2.class, "COLUMN_MYCATEGORY"),
			          "MYCATEGORY", true),
			new ColumnDefinition( AppCore.getText(BatterySessionTab2.class, "COLUMN_MYCOMMENT"),
			          "MYCOMMENT", true),
			// hidden columns
			new ColumnDefinition("", "MYCREATED", false),
			new ColumnDefinition("", "MYCRUSER", false),
			new ColumnDefinition("", "MYCHANGED", false),
			new ColumnDefinition("", "MYCHUSER", false),
			new ColumnDefinition("", "BAID", false),
			new ColumnDefinition("", "MYCAPAUNIT", false),
			new ColumnDefinition("", "BAROWSTATE", false) };
	
	/**
	 * Set once by the working constructor and used by the transaction, paging, print and
	 * unit-registration code; the design-time instance leaves it null.
	 */
	protected DbConnection   session       = null;          // database connection
	
	/**
	 * Filter components are created in initFilters and later read by buildFilterSql, each mapped
	 * there to its own MY/BA column pair.
	 */
	protected ComboFilter    lifecycleFilter        = null,          // filter components
			organizationFilter    = null,
	        capaUnitFilter        = null,
	        yearFilter            = null;
	/**
	 * Category is the only list filter and is added to the SQL through appendListFilter instead of
	 * appendFilter.
	 */
	protected ListFilter categoryFilter        = null;
	protected ComboFilter sizeFilter            = null,
	        iecFilter             = null,
	        cellTypeFilter        = null,
	        rechargeableFilter    = null;
	/**
	 * Date range filters go through appendDateFilter in buildFilterSql, on the created and changed
	 * columns.
	 */
	protected DateRangeFilter createdFilter      = null,
	        changedFilter         = null;

	/**
	 * Created in initSearch, where each starts selected. In buildSearchSql, each box decides
	 * whether its column group joins the OR search.
	 */
	protected JCheckBox  myIdCheck          = null,          // search components
			nameCheck          = null,
			categoryCheck      = null,
            sizeCheck          = null,
            iecCheck           = null,
            cellTypeCheck      = null,
            capaUnitCheck      = null,
            idCheck            = null,
            yearCheck          = null,
            photoNameCheck     = null,
            urlCheck           = null,
            commentCheck       = null,
            createdUserCheck   = null,
            changedUserCheck   = null;

	/**
	 * Create Battery Session tab.
	 * 
	 * @throws InstantiationException
	 *   if called in non-designer mode
	 */
	public BatterySessionTab2() throws InstantiationException {
		// This constructor is only for GUI designers. Outside design time it throws, so real tabs
		// must use the constructor that takes a connection.
		super();
		if (!Beans.isDesignTime()) {
			throw new InstantiationException("Do not use this constructor!");
		}
	}
	
	/**
	 * Create Battery Session tab.
	 * 
	 * @param session the database connection of this tab
	 */
	public BatterySessionTab2(DbConnection session) {
		// Title, tooltip, icon and help id come from resources. The table menu is taken from the
		// main window, so the main window must exist before a tab is built.
		super(AppCore.getText(BatterySessionTab2.class, "TAB_TITLE"),
				  AppCore.getText(BatterySessionTab2.class, "TAB_TOOLTIP"),
				  false,
				  (ImageIcon) ResourceManager.getInstance().request(BatterySessionTab2.batteryIcon16.toString()),
				  AppCore.getInstance().getMainWindow().getTableMenu(),
				  AppCore.getDbString("COMMONS_HELP_ID_DATABASE_SESSION_WINDOW"));

		// init battery table
		super.tablePanel.getTable().setRowHeight(25);
		// The session must be assigned before initFilters and initSearch run at the end of the
		// constructor, since both read connection info from it.
		this.session = session;
		super.tablePanel.setTitle( AppCore.getText(BatterySessionTab2.class, "TABLE_TITLE") );
		final ImageIcon icon24 = (ImageIcon) ResourceManager.getInstance().request(BatterySessionTab2.batteryIcon24.toString());
		super.tablePanel.setTitleIcon(icon24);
		// These labels must match the action names that onButtonClicked and updateButtonStates
		// look up: Delete, Cut, Copy, Print and Find.
		super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Delete");
		super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Cut");
		super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Copy");
		super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Print");
		super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Find");
		// Binding the table's "cut" and "copy" action map keys replaces the standard Swing
		// clipboard actions with this tab's own action objects.
		super.tablePanel.getTable().getActionMap().put(
				"cut", new MyBatteryTrashAction(this, "cut"));
		super.tablePanel.getTable().getActionMap().put(
				"copy", new MyBatteryCopyAction(this, "copy"));
		// A single filter instance decides when the Delete action is enabled, instead of the "+"
		// selection rule used by the other row actions.
		final AllRowsDeletedFilter allRowsDeletedFilter = new AllRowsDeletedFilter(this);
		// The names given here are the keys later passed to getActionButton. Edit, View, Copy and
		// Trash carry the "+" selection rule. Print gets a drop-down menu from createPrintMenu
		// with "printLandscape" as its command.
		super.tablePanel.getToolBar().setActions( new TableAction[] {
				new TableAction("Add",
						AppCore.getText(this.getClass(), "TOOLTIP_ADD"),
						AppCore.getText(this.getClass(), "POPUP_ADD")),
				new TableAction("Separator"),
				new TableAction("Edit",
						AppCore.getText(this.getClass(), "TOOLTIP_EDIT"),
						AppCore.getText(this.getClass(), "POPUP_EDIT")).withSelectionRule("+"),
				new TableAction("View",
						AppCore.getText(this.getClass(), "TOOLTIP_VIEW"),
						AppCore.getText(this.getClass(), "POPUP_VIEW")).withSelectionRule("+"),
				new TableAction("Copy",
						AppCore.getText(this.getClass(), "TOOLTIP_COPY"),
						AppCore.getText(this.getClass(), "POPUP_COPY")).withSelectionRule("+"),
				new TableAction("Separator"),
				new TableAction("Active",
						AppCore.getText(this.getClass(), "TOOLTIP_ACTIVE"),
						AppCore.getText(this.getClass(), "POPUP_ACTIVE")),
				new TableAction("Inactive",
						AppCore.getText(this.getClass(), "TOOLTIP_INACTIVE"),
						AppCore.getText(this.getClass(), "POPUP_INACTIVE")),
				new TableAction("Trash",
						AppCore.getText(this.getClass(), "TOOLTIP_TRASH"),
						AppCore.getText(this.getClass(), "POPUP_TRASH")).withSelectionRule("+"),
				new TableAction("Delete",
						AppCore.getText(this.getClass(), "TOOLTIP_DELETE"),
						AppCore.getText(this.getClass(), "POPUP_DELETE")).withEnabledFilter(allRowsDeletedFilter),
				new TableAction("Separator"),
				new TableAction("Refresh",
						AppCore.getText(this.getClass(), "TOOLTIP_REFRESH"),
						AppCore.getText(this.getClass(), "POPUP_REFRESH")),
				new TableAction("Print",
						AppCore.getText(this.getClass(), "TOOLTIP_PRINT"),
						null,
						AppCore.getText(this.getClass(), "POPUP_PRINT"),
						TableUtil.createPrintMenu(super.tablePanel),
						"printLandscape", "always") });
		// Columns are set first because every renderer below is attached by column key, such as
		// "MYROWSTATE" or "BANAME".
		super.tablePanel.setColumns(BatterySessionTab2.columns);
		final RowStateRenderer rowStateRenderer = new RowStateRenderer();
		super.tablePanel.setColumnRenderer("MYROWSTATE", rowStateRenderer);
		final RowFilterRenderer tabRenderer = new RowFilterRenderer();
		// The BANAME cells ask InactiveRowFilter, row by row, how they should be drawn.
		tabRenderer.setRowFilter( new InactiveRowFilter(this) );
		super.tablePanel.setColumnRenderer("BANAME", tabRenderer);
		super.tablePanel.setColumnRenderer("LIPHASE", new PhaseCellRenderer(super.tablePanel));
		
		{
			final EnabledRenderer tag = new EnabledRenderer(
					AppCore.getText(this.getClass(), "ENABLED_RENDERER_TIP_TAG"), null, null, null);
	
			tag.setMatchIcon(BattmanResources.loadIcon(BattmanResources.rfidIcon));
			// The pattern "(.+)" matches any value with at least one character. Any row with a
			// non-empty MYTAGID therefore gets the RFID icon, and an empty tag gets none.
			tag.setMatchPattern("(.+)");
			super.tablePanel.setColumnRenderer("MYTAGID", tag);
		}

		{
			// The rechargeable renderer only gets a tooltip and no match pattern or icon.
			final EnabledRenderer rechargeable = 
				new EnabledRenderer( 
					AppCore.getText(this.getClass(), "ENABLED_RENDERER_TIP"),
					null, null, null);
			super.tablePanel.setColumnRenderer("MYRECHARGEABLE", rechargeable);
		}
			
		// setup Edit button depending on role
		JButton editButton = (JButton) super.tablePanel.getToolBar().getActionButton("Edit");
		// The cast requires the session's database to be a DatabaseManager; any other type throws
		// ClassCastException here.
		final int role = ((DatabaseManager) session.getDatabase()).getUserRole(session);
		// A role value of 24 counts as a viewer. For that role, View replaces Edit as the table's
		// default button.
		final boolean viewerRole = role == 24;
		if (viewerRole) {
			editButton = (JButton) super.tablePanel.getToolBar().getActionButton("View");
		}
		super.tablePanel.setDefaultButton(editButton);

		// setup filter and search
		this.initFilters();
		this.initSearch();
	}
		
	/**
	 * Create the filter. 
	 */
	protected void initFilters() {
		
		// The filter view is stored in the inherited pendingFilter field and filled with one
		// filter per criterion below.
		super.pendingFilter = new FilterView(
				AppCore.getText(this.getClass(), "FILTER_VIEW") );
		// buildFilterSql lowercases this operator and passes it to every append call, so "XOR"
		// arrives there as "xor".
		super.pendingFilter.getPanel().setOperator("XOR");
		// Clicking Apply reaches actionPerformed, which defers the handling to the event dispatch
		// thread.
		super.pendingFilter.getPanel().getApplyButton().addActionListener(this);
		lifecycleFilter = new ComboFilter(
				AppCore.getText(this.getClass(), "FILTER_LIFECYCLE") );
		// Each refreshable combo is filled once right away by running its refresher. The same
		// object is then kept as the filter's refresher for later refills. The filters below
		// follow the same pattern.
		Runnable lifecycleFilterApplier = new SelectionApplier(this);
		lifecycleFilterApplier.run();
		lifecycleFilter.setRefresher(lifecycleFilterApplier);
		super.pendingFilter.addFilter("filterLifecycle", lifecycleFilter);
		
		organizationFilter = new ComboFilter(
				AppCore.getText(this.getClass(), "FILTER_ORGANIZATION") );
		final OrganizationComboRefresher organizationComboRefresher = 
				new OrganizationComboRefresher(this);
		organizationComboRefresher.run();
		organizationFilter.setRefresher(organizationComboRefresher);
		super.pendingFilter.addFilter("filterOrganization", organizationFilter);
		
		// Category uses a ListFilter, filled the same way by its refresher.
		categoryFilter = new ListFilter(
				AppCore.getText(this.getClass(), "FILTER_CATEGORY") );
		final MyBatteryCategoryComboRefresher categoryComboUpdater =
				new MyBatteryCategoryComboRefresher(this);
		categoryComboUpdater.run();
		categoryFilter.setRefresher(categoryComboUpdater);
		super.pendingFilter.addFilter("filterCategory", categoryFilter);
		
		sizeFilter = new ComboFilter(
				AppCore.getText(this.getClass(), "FILTER_SIZE"));
		final MyBatterySizeComboRefresher sizeComboUpdater = new MyBatterySizeComboRefresher(this);
		
		sizeComboUpdater.run();
		sizeFilter.setRefresher(sizeComboUpdater);
		super.pendingFilter.addFilter("filterSize", sizeFilter);
		
		iecFilter = new ComboFilter(
				AppCore.getText(this.getClass(), "FILTER_IEC"));
		final IecComboRefresher iecComboUpdater = new IecComboRefresher(this);
		
		iecComboUpdater.run();
		iecFilter.setRefresher(iecComboUpdater);
		super.pendingFilter.addFilter("filterIEC", iecFilter);
		
		cellTypeFilter = new ComboFilter(
				AppCore.getText(this.getClass(), "FILTER_CELLTYPE"));
		final AltCellTypeComboRefresher cellComboUpdater =
				new AltCellTypeComboRefresher(this);
		cellComboUpdater.run();
		cellTypeFilter.setRefresher(cellComboUpdater);
		super.pendingFilter.addFilter("filterCellType", cellTypeFilter);
		
		capaUnitFilter = new ComboFilter(
				AppCore.getText(this.getClass(), "FILTER_CAPAUNIT") );
		final CapaUnitComboRefresher capaUnitComboUpdater =
				new CapaUnitComboRefresher(this);
		
		capaUnitComboUpdater.run();
		capaUnitFilter.setRefresher(capaUnitComboUpdater);
		super.pendingFilter.addFilter("filterCapaUnit", capaUnitFilter);

		rechargeableFilter = new ComboFilter(
				AppCore.getText(this.getClass(), "FILTER_RECHARGEABLE") );
		// The rechargeable combo gets no refresher. It holds FilterOption.ALL followed by the
		// boolean entries from fillBoolean, and ALL is selected at the start.
		rechargeableFilter.getComboPanel().addItem(FilterOption.ALL);
		ComboUtil.fillBoolean(
				rechargeableFilter.getComboPanel().getComboBox(), null, false);
		rechargeableFilter.getComboPanel().selectItem(FilterOption.ALL);
		rechargeableFilter.getComboPanel().getComboBox();
		super.pendingFilter.addFilter("filterRechargeable", rechargeableFilter);
		
		// The year combo is filled by YearComboRefresher; buildFilterSql passes false as its flag,
		// the same as for organization.
		yearFilter =
			new ComboFilter(
					AppCore.getText(this.getClass(), "FILTER_YEAR") );
		final YearComboRefresher yearComboUpdater =
				new YearComboRefresher(this);
		yearComboUpdater.run();
		yearFilter.setRefresher(
				yearComboUpdater);
		super.pendingFilter.addFilter("filterYear", yearFilter);
		
		// setup audit trail
		final String qDDMMYYYY = CommonsCore.getText(DateRangePanel.class, "DAY_FORMAT");
		final String qDMY      = CommonsCore.getText(DateRangePanel.class, "DAY_QUICK_FORMAT");
		final String qLabel    = CommonsCore.getText(DateRangePanel.class, "DAY_REGEX");
		createdFilter =
			new DateRangeFilter( 
				AppCore.getText(this.getClass(), "FILTER_CREATED"),
				qDDMMYYYY, qLabel);
		// The quick format is set on each editor after construction, because the constructor only
		// takes the full format and the regex.
		createdFilter.getEditor().setQuickFormat(qDMY);
		super.pendingFilter.addFilter("filterCreated", createdFilter);
		changedFilter =
			new DateRangeFilter( 
				AppCore.getText(this.getClass(), "FILTER_CHANGED"),
				qDDMMYYYY, qLabel);
		changedFilter.getEditor().setQuickFormat(qDMY);
		super.pendingFilter.addFilter("filterChanged", changedFilter);
		// Attaching the view lets the table panel show it and report whether filtering is active,
		// which printReport relies on.
		super.tablePanel.setFilterView(super.pendingFilter);
		// The unit name includes the connection key, for example "SessionTabBattery.K.filter" for
		// key K. This keeps the filter settings of different connections under different names.
		final DbConnectionInfo connectionInfo = session.getDatabase().getConnectionInfo(session);
		AppCore.registerUnit("SessionTabBattery." + connectionInfo.getKey("?") + ".filter",
		        super.pendingFilter.getPanel());

	}
	
	/**
	 * Create the search fields.
	 */
	protected void initSearch() {

		// The search view is stored in the inherited pendingSelection field, and its panel events
		// go to actionPerformed.
		super.pendingSelection =
	            new SearchView(
	                AppCore.getText(this.getClass(), "SEARCH_VIEW"));
	        super.pendingSelection.getPanel().addActionListener(this);
	        SearchPanel searchFields = super.pendingSelection.getPanel();
	        // Each addCheckBox call takes a label, an initial selected state of true and the
	        // column key it stands for.
	        myIdCheck =
	        	searchFields.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_MYID"),
	        			true,
	        			"MYID");
	        nameCheck =
	        	searchFields.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_NAME"),
	        			true,
	        			"MYNAME");
	        categoryCheck =
	        	searchFields.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_CATEGORY"),
	        			true,
	        			"MYCATEGORY");
	        sizeCheck =
	        	searchFields.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_SIZE"),
	        			true,
	        			"MYSIZE");
	        iecCheck =
	        	searchFields.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_IEC"),
	        			true,
	        			"MYIEC");
	        cellTypeCheck =
	        	searchFields.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_CELLTYPE"),
	        			true,
	        			"MYCELLTYPE");
	        capaUnitCheck =
	        	searchFields.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_CAPAUNIT"),
	        			true,
	        			"MYCAPAUNIT");
	        // This box is keyed "MYID1", while myIdCheck uses "MYID". In buildSearchSql this box
	        // searches the text columns MYID1, MYID2, BAID1 and BAID2.
	        idCheck =
	        	searchFields.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_ID"),
	        			true,
	        			"MYID1");
	        yearCheck =
	        	searchFields.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_YEAR"),
	        			true,
	        			"MYYEAR");
	        photoNameCheck =
	        	searchFields.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_PHOTO_NAME"),
	        			true,
	        			"MYPHOTONAME");
	        urlCheck =
	        	searchFields.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_URL"),
	        			true,
	        			"MYURL");
	        commentCheck =
	        	searchFields.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_COMMENT"),
	        			true,
	        			"MYCOMMENT");
	        createdUserCheck =
	        	searchFields.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_CRUSER"),
	        			true,
	        			"MYCRUSER");
	        changedUserCheck =
	        	searchFields.addCheckBox(AppCore.getText(this.getClass(), "SEARCH_CHUSER"),
	        			true, "MYCHUSER");

	        // Every JCheckBox inside the search panel is collected by class name into this raw
	        // Vector so the boxes can be aligned together.
	        final Vector
	            searchComponents = new Vector(0);
	        ImageUtil.collectComponents(
	        		searchFields,
	        		searchComponents, JCheckBox.class.getName());
	        ImageUtil.alignComponents(searchComponents);
	        // Setting the search view lets the table panel report active search and search text,
	        // which openRecords and printReport read.
	        super.tablePanel.setSearchView(super.pendingSelection);

		// The search panel is registered like the filter panel, but under the ".search" suffix for
		// the same connection key.
		final DbConnectionInfo connectionInfo = session.getDatabase().getConnectionInfo(session);
		AppCore.registerUnit("SessionTabBattery." + connectionInfo.getKey("?") + ".search",
        super.pendingSelection.getPanel());

	}
	
	/**
	 * Change the row state of the selected records.
	 * 
	 * @param rowState the new row state
	 */
	protected void updateRowState(final char rowState) {

		// On a disconnected session this returns without a status message and without opening a
		// connection.
		if ( !session.isConnected() ) {
			return; // not connected
		}
		final String schema = session.getDatabaseName();
		// Each call opens its own connection. Once it is open, every path below closes it,
		// including the one where starting the transaction fails.
		final Connection connection = session.getDatabase().getConnection(session, schema);
		boolean autoCommitFlag = true,
		        rowStateChanged = false;
		int count = 0;
		try {
			// The value returned here is kept and passed back to endTransaction so the
			// connection's commit mode can be restored.
			autoCommitFlag = DbUtil.beginTransaction(connection);
		} catch (final Exception ex) {
			ex.printStackTrace();
			DbUtil.closeConnection(connection);
			return;
		}
		try {
			// change row states
			final DelimitedList selectedIds = new DelimitedList(",");
		    // Index 0 of each selected row is used as the MYID value. The MYID column is defined
		    // first in the columns array.
		    final Object[][] rows = ((TableView) this).getTablePanel().getSelectedRows();
			// The count goes into the success message. It is the number of selected rows, not the
			// number of rows the database changed.
			count = rows.length;
			for (final Object[] element : rows) {
				selectedIds.add(String.valueOf(element[0]));
			}
			// For selected ids 3 and 7, the DelimitedList gives "3,7" and the condition becomes
			// "where MYID in (3,7)".
			final String condition =
				"where MYID in (" + selectedIds.toString() + ')';
			final String table     = this.session.getQualifiedTableName(
                    "MYBATTERY");
			// The row state, MYCHANGED (set to now) and MYCHUSER (set to the session user) are
			// written in one update call. An exception here leaves rowStateChanged false.
			rowStateChanged =
				DbUtil.updateRowState(connection, this.session,
				                table,                   // from
				                "MYBATTERY",             // alias
				                "MYROWSTATE", rowState,  // set
				                condition,               // where
				                "MYCHANGED", new Date(),        // set
				                "MYCHUSER", this.session.getUserName());  // set
		} catch (final Exception ex) {}

		// finalize transaction
		try {
			// The success flag decides how the transaction ends. If ending it throws, the change
			// is reported as failed.
			DbUtil.endTransaction(connection,
			             (rowStateChanged), autoCommitFlag);
		} catch (final Exception ex) {
			rowStateChanged = false;
		}

		// close the connection
		DbUtil.closeConnection(connection);
			
		// notify the user
		if (rowStateChanged) {
			// The success text replaces the "(%count%)" placeholder with the row count, for
			// example 2 for two selected rows.
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar()
				.showTimedMessage(
					AppCore.getTextWithArgs(
							this.getClass(), "SUCCESS_CHANGE",
							new String[] {"(%count%)"},
							new String[] {String.valueOf(count)}
					),
					MessageLevel.INFO,
					5000);
			// The table is refreshed only after success, so the new row states show up.
			this.refresh();
		} else {
			// On failure, showMessage is used instead of a timed message.
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar()
			  .showMessage(AppCore.getText(this.getClass(), "ERROR_CHANGE"),
					MessageLevel.ERROR);
		}

	}
	
	/**
	 * Delete the selected records after asking the user. 
	 */
	protected void deleteSelected() {
		
		// get user consent
		final ChoiceDialog choiceDialog =
			ChoiceDialog.create(AppCore.getInstance().getMainWindow());
		// The consent dialog is built first; no database work is started until the user has
		// answered.
		choiceDialog.setMessage(
			AppCore.getText(this.getClass(), "ASK_DELETE"));
			choiceDialog.setCloseKey(27);
        AppCore.getInstance().showAppMenuDialog((JDialog) choiceDialog);
        final Dimension SIZE = new Dimension(440, 350);
        choiceDialog.setSize(SIZE);
        choiceDialog.setHelpId(
        	CommonsCore.getString(
        			"COMMONS_HELP_ID_CHOICE_DIALOG_DELETE"));
        choiceDialog.addButton(
        	AppCore.getText(this.getClass(), "BUTTON_DELETE"));
        choiceDialog.addButton(
        	AppCore.getText(this.getClass(), "BUTTON_DELETE_KEEP"));
        // The message type and default button index are passed as given to ChoiceDialog.
        choiceDialog.setMessageType(2);
        choiceDialog.setDefaultButton(1);
        
        final String dName = "AskDeleteBatteryDialog";
        AppCore.registerUnit(dName, choiceDialog);
        // The dialog is registered under a fixed unit name only while it is showing, and
        // unregistered right after it returns.
        final int opt = choiceDialog.showDialog();
        AppCore.unregisterUnitByName(dName);
        // Only a return value of 0 goes on to the deletion; any other answer leaves the data
        // untouched.
        if (opt != 0) {
            return;
        }
		// The connection check comes after the dialog, so a disconnected tab still asks but then
		// does nothing.
		if ( !session.isConnected() ) {
			return; // not connected
		}
		final String schema = session.getDatabaseName();
		final Connection connection = session.getDatabase().getConnection(session, schema);
		boolean deleted = false, 
		        autoCommitFlag = true;
		int count = 0;
		try {
			autoCommitFlag = DbUtil.beginTransaction(connection);
		} catch (final Exception ex) {
			ex.printStackTrace();
			DbUtil.closeConnection(connection);
			return;
		}
		try {
			// collect the selected ids
			final DelimitedList selectedIds = new DelimitedList(",");
		    final Object[][] rows = ((TableView) this).getTablePanel().getSelectedRows();
			count = rows.length;
			for (final Object[] element : rows) {
				selectedIds.add(String.valueOf(element[0]));
			}
			// delete the dependent rows, then the batteries
			deleted = DbUtil.execute(connection,
					            AppCore.getDbTextOptional(
					            		LifecycleDialogs.class, "DELETE_QUERY_LIMYID",
										this.session, true).
										replaceAll("(%myids%)", selectedIds.toString()));
			// Each statement comes from the session's database text resources. replaceAll treats
			// "(%myids%)" as a regex whose group is the literal %myids%, so "in (%myids%)" becomes
			// "in (3,7)". The non-short-circuit & makes every statement run even after one returns
			// false, and deleted stays true only if all of them return true.
			deleted =					           
			    deleted & DbUtil.execute(connection,
			                 AppCore.getDbTextOptional(
			                		 MxDataDao.class, "DELETE_QUERY_MXRAWDATA_MRMYID",
									 this.session, true).
									 replaceAll("(%myids%)", selectedIds.toString()));
			deleted =					           
					deleted & DbUtil.execute(connection,
					             AppCore.getDbTextOptional(
					            		 MxDataDao.class, "DELETE_QUERY_MXDATA_MXMYID",
										 this.session, true).
										 replaceAll("(%myids%)", selectedIds.toString()));
			deleted =					             
					deleted & DbUtil.execute(connection,
					             AppCore.getDbTextOptional(
					            		 MxDataDao.class, "DELETE_QUERY_PROGNOSIS_PRMYID",
										 this.session, true).
										 replaceAll("(%myids%)", selectedIds.toString()));
			// The battery rows themselves are deleted last, after the LIMYID, MXRAWDATA, MXDATA
			// and PROGNOSIS statements for the same ids.
			deleted =					             
					deleted & DbUtil.execute(connection,
					         AppCore.getDbTextOptional(
					        		 BatterySessionTab2.class, "DELETE_QUERY",
									 this.session, true).
									 replaceAll("(%myids%)", selectedIds.toString()));
		} catch (final Exception ex) {
			// Any exception in the statements marks the whole deletion as failed, which decides
			// how endTransaction ends it.
			deleted = false;
		}

		// finalize transaction
		try {
			DbUtil.endTransaction(connection,
			             (deleted), autoCommitFlag);
		} catch (final Exception ex) {
			deleted = false;
		}

		// close the connection
		DbUtil.closeConnection(connection);
			
		// notify the user
		if (deleted) {
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar()
				.showTimedMessage(
					AppCore.getTextWithArgs(
							this.getClass(), "SUCCESS_DELETED",
							new String[] {"(%count%)"},
							new String[] {String.valueOf(count)}
					),
					MessageLevel.INFO,
					5000);
			// A refresh runs only after success and reloads the paged data without the deleted
			// rows.
			this.refresh();
		} else {
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar()
			  .showMessage(AppCore.getText(this.getClass(), "ERROR_DELETED"),
			     MessageLevel.ERROR);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void configureUnit(final String dialogId, final ConfigStore config) {

        // The order here is: super configuration, data load through refresh, which creates the
        // paging models, the search field listener, the print button settings and the search hint.
        super.configureUnit(dialogId, config);
        
        // load data
        this.refresh();
        // Pressing Enter in the search field reaches actionPerformed like the panel events.
        tablePanel.getSearchField().addActionListener(this);

        // setup print buttons
        ConfigBinder.load(dialogId, config,
        		(DropDownButton) super.tablePanel.getToolBar().getActionButton("Print"),
		      "BUTTON_PRINT");
        
        // The hint text installed here is what the Find branch of onButtonClicked treats as empty
        // through isHintText.
        final String searchTip =
            AppCore.getText(this.getClass(), "SEARCH_HINT");
        ImageUtil.installHint(super.tablePanel.getSearchField().getTextField(), searchTip);
	}
	
	/** {@inheritDoc} */
	@Override
	public void storeUnit(final String currentTab,
			                          final ConfigStore config) {
        // The "BUTTON_PRINT" key must stay the same as the one used by ConfigBinder.load in
        // configureUnit, or the print settings would not be found again.
        super.storeUnit(currentTab, config);
        ConfigBinder.store(currentTab, config, (DropDownButton)
        	   super.tablePanel.getToolBar().getActionButton("Print"), "BUTTON_PRINT");
	}
	
	/**
	 * Create the paging sources of the table once. 
	 */
	protected void initBottomBars() {
		// While disconnected, no models are created; a later refresh on a connected session tries
		// again.
		if ( !this.session.isConnected() ) {
			return;
		}
		// Checking for an existing data model makes the three paging models get created only once
		// per tab.
		if ( super.tablePanel.getDataModel() == null ) {

			// all rows
			final DataQuerySource dataQuerySource =
				new DataQuerySource(this);
			final CountQuerySource countQuerySource =
				new CountQuerySource(this);
			// Each DbTableDataModel pairs a count source with a data source on the same session:
			// here for all rows, below for filtered and for searched rows.
			final TableDataModel   pagingRowsAll =
				new DbTableDataModel(this.session,
				                           countQuerySource, dataQuerySource);

			// filtered rows
			final ConstrainedDataQuerySource filteredDataQuerySource  = 
				new ConstrainedDataQuerySource(this);
			final ConstrainedCountQuerySource filteredCountQuerySource =
				new ConstrainedCountQuerySource(this);
			final TableDataModel   pagingRowsFiltered =
				new DbTableDataModel(this.session,
						               filteredCountQuerySource,
						               filteredDataQuerySource);

			// searched rows
			final AltConstrainedDataQuerySource searchedDataQuerySource =
				new AltConstrainedDataQuerySource(this);
			final AltConstrainedCountQuerySource searchedCountQuerySource =
				new AltConstrainedCountQuerySource(this);
			final TableDataModel   pagingRowsSearched =
				new DbTableDataModel(this.session,
						                searchedCountQuerySource,
						                searchedDataQuerySource);

			// listener shared by all paging sources
			final IntValueListener updateRowCountLabel =
				new IntValueListener(this);

			// connect all paging components
			final RowMapper rowMapper =
				new RowMapper(
								  this, updateRowCountLabel);
			// All three models share one RowMapper built with the same IntValueListener, so the
			// row count handling is the same whichever model the table shows.
			pagingRowsAll    .setRowMapper(rowMapper);
			pagingRowsFiltered.setRowMapper(rowMapper);
			pagingRowsSearched.setRowMapper(rowMapper);

			// add bars to table
			super.tablePanel.setDataModel(pagingRowsAll   ,
								 pagingRowsFiltered,
								 pagingRowsSearched, false);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void refresh() {
		// initBottomBars runs first so that the inherited refresh has data models to load on the
		// first call.
		this.initBottomBars();
		super.refresh();
	}
	
	/**{@inheritDoc}*/
	@Override
	public void setToolbarButtons(final ToolActionSet[] buttons) {
		// install listeners on delete, trash, copy and print only
		super.tablePanel.getToolBar().getActionButton("Delete").addPropertyChangeListener(this);
		// The same four buttons must get their listeners removed in clearToolbarButtons; each call
		// here without a matching clear adds the listener once more.
		super.tablePanel.getToolBar().getActionButton("Trash").addPropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Copy").addPropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Print").addPropertyChangeListener(this);
		// switch states
		super.setToolbarButtons(buttons);
		// Button states are synced after the superclass installs the new buttons, so those buttons
		// start with the current enabled states.
		this.updateButtonStates();
	}
	
	/**{@inheritDoc}*/
	@Override
	public void clearToolbarButtons() {
		// The superclass clears its buttons first, then the four listeners added in
		// setToolbarButtons are removed.
		super.clearToolbarButtons();
		// remove all listeners
		super.tablePanel.getToolBar().getActionButton("Delete").removePropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Trash").removePropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Copy").removePropertyChangeListener(this);
		super.tablePanel.getToolBar().getActionButton("Print").removePropertyChangeListener(this);
	}
			
	/** {@inheritDoc} */
	@Override
	public void onButtonClicked(final ToolActionSet action) {
		// Names come from buttonLabels. Delete removes the rows from the database after
		// confirmation, while Cut only sets their row state to 'D'.
		if (action.getName().equals("Delete")) {
			this.deleteSelected();
		} else if (action.getName().equals("Cut")) {
			this.updateRowState('D');
		} else if (action.getName().equals("Copy")) {
		    // Copy opens the selected records in copy mode through openRecords.
		    this.openRecords("Copy");
		} else if (action.getName().equals("Print")) {
			final DropDownButton printButton = 
				(DropDownButton) super.tablePanel.getToolBar().getActionButton("Print");
			// The drop-down's action command picks the orientation; printReport treats
			// "printPortrait" as portrait and any other command as landscape.
			this.printReport(printButton.getActionCommand());
		} else if (action.getName().equals("Find")) {
			
			// start the search or open the search popup
			final SearchField search =
				super.tablePanel.getSearchField();
			// Non-empty text that is not the hint starts the search by clicking the search button.
			// Otherwise a SearchTextPrompt is opened on the field.
			if ( !search.getText().isEmpty() &&
				 !ImageUtil.isHintText(search.getText())
					) {
				super.tablePanel.getSearchButton().doClick();
			} else {
				new SearchTextPrompt(search);
			}
		}
		// The superclass handler runs after these branches for every action name, including the
		// ones handled here.
		super.onButtonClicked(action);
	}

	/**
	 * Open the entry dialog for the selected battery records. 
	 * 
	 * @param command the action command
	 */
	final void openRecords(final String command) {
		// Record ids come from index 0 of each selected row, turned into strings.
		Object[][] rows = tablePanel.getSelectedRows();
		String[] ids = new String[rows.length];
		for (int i = 0; i < rows.length; ++i) {
			ids[i] = String.valueOf(rows[i][0]);
		}
		// Mode 2 is used for any command other than Add, View or Copy, such as Edit.
		int mode = 2;
		if (command.equals("Add")) {
			// Add ignores the selection and passes the single id "-1" with mode 1, so it goes
			// ahead even when no row is selected.
			ids = new String[] {"-1"};
			mode = 1;
		} else if (command.equals("View")) {
			mode = 4;
		} else if (command.equals("Copy")) {
			mode = 3;
		}
		// With an empty selection, every mode except Add returns here without opening a dialog.
		if (ids.length == 0 && mode != 1) {
			return; // no records!
		}
		String searchId = null;
		// The active search text is handed to the dialog; without an active search, null is
		// passed.
		if (super.tablePanel.isSearchActive()) {
			searchId = super.tablePanel.getSearchText();
		}
		Vector updated = 
			BatteryQueries.editMyBatteries(ids, mode, searchId);
		// The table is reloaded only when the edit call returns a non-empty vector; null or empty
		// means nothing is refreshed.
		if (updated != null && !updated.isEmpty()) {
			this.refresh(); 
		}
	}
	
	/**
	 * Construct the condition from the filter components.
	 * 
	 * @return condition or "and 0=1" if it is empty or any error occurs
	 */
	final String buildFilterSql() {
		// Each append call adds its part to this buffer; an inactive filter may add nothing.
		StringBuilder filter = new StringBuilder(0);
		try {
			// The item pattern is the panel operator in lower case, for example "xor" after
			// initFilters set "XOR".
			final String itemPattern = 
				this.pendingFilter.getPanel().getOperator().
				toLowerCase();
			// Most filters map to an MY column and a BA column. The boolean flag is true for all
			// combo filters except organization and year, which pass false.
			DbUtil.appendFilter(
					this.lifecycleFilter,       // filter 
					filter,                     // sql buffer 
					itemPattern, true,
					new String[] {"LIPHASE"});
			DbUtil.appendFilter(
					this.organizationFilter,    // filter 
					filter,                     // sql buffer 
					itemPattern, false,
					new String[] {"MYOGID", "BAOGID" });
			DbUtil.appendListFilter(
					this.categoryFilter,        // filter 
					filter,                     // sql buffer 
					itemPattern,
					new String[] {"MYCATEGORY"});
			DbUtil.appendFilter(
					this.sizeFilter,            // filter 
					filter,                     // sql buffer 
					itemPattern, true,
					new String[] {
						"MYSIZE",
						"BASIZE" });
			DbUtil.appendFilter(
					this.iecFilter,             // filter 
					filter,                     // sql buffer 
					itemPattern, true,
					new String[] {"MYIEC", "BAIEC" });
			DbUtil.appendFilter(
					this.cellTypeFilter,        // filter 
					filter,                     // sql buffer 
					itemPattern, true,
					new String[] {"MYCELLTYPE", "BACELLTYPE"});
			DbUtil.appendFilter(
				    this.capaUnitFilter,         // filter 
					filter,                      // sql buffer 
					itemPattern, true,
					new String[] {"MYCAPAUNIT", "BACAPAUNIT" });
			DbUtil.appendFilter(
			        this.rechargeableFilter,     // filter 
					filter,                      // sql buffer 
					itemPattern, true,
					new String[] {"MYRECHARGEABLE", "BARECHARGEABLE" });
			DbUtil.appendFilter(
					this.yearFilter,             // filter 
					filter,                      // sql buffer 
					itemPattern, false,
					new String[] {"MYYEAR", "BAYEAR" });
			DbUtil.appendDateFilter(
					this.createdFilter,          // filter 
					filter,                      // sql buffer
					itemPattern,
					new String[] {"MYCREATED", "BACREATED" });
			DbUtil.appendDateFilter(
					this.changedFilter,          // filter 
					filter,                      // sql buffer
					itemPattern,
					new String[] {"MYCHANGED", "BACHANGED" });
						
		} catch (final Exception ex) {
			// Any exception replaces the buffer with null, so the method returns "and 0=1" instead
			// of a partial condition.
			ex.printStackTrace();
			filter = null;
		}
		// An empty or failed buffer gives "and 0=1", which matches no rows. Content X gives "and
		// (X)", ready to be appended to an existing where clause.
		return (filter != null && filter.length() >= 1
				  ? "and (" + filter + ')' :
				  "and 0=1");
	}

	/**
	 * Construct the OR connected condition from the selected search
	 * checkboxes and the search text.
	 * 
	 * @return condition or "and 0=1" if it is empty or any error occurs
	 */
	final String buildSearchSql() {
		StringBuilder search = new StringBuilder(0);
		// Single quotes are removed from the search text, so "it's" is searched as "its".
		final String itemPattern = 
			super.tablePanel.getSearchField().
			getText().replaceAll("([\'])", "");
		try {
			String operator = "or"; // default operator
			int intPattern = -1;
			// A parse failure leaves intPattern at -1, so number searches are skipped.
			try {
				intPattern = Integer.parseInt(itemPattern);
			} catch (final Exception ig) {}
			// "42" counts as numeric, while "12a" and an input of "-1" do not, because -1 also
			// means parsing failed.
			final boolean numeric = (intPattern != -1);
			// MYID is only searched for numeric input. With only this box checked and text like
			// "abc", the result is "and 0=1".
			if (this.myIdCheck.isSelected()) {
				if (numeric) {
					DbUtil.appendNumberSearch(
						search, operator,        // sql buffer 
						intPattern,
						new String[] {"MYID"});
				}
			}
			// Text searches join with "or" across the MY and BA columns. For example, with only
			// nameCheck selected, "abc" is searched in MYNAME and BANAME.
			if (this.nameCheck.isSelected()) {
				DbUtil.appendTextSearch(
						search, operator,        // sql buffer 
						itemPattern,
						new String[] {"MYNAME","BANAME"});
			}
			if (this.categoryCheck.isSelected()) {
				DbUtil.appendTextSearch(
						search, operator,        // sql buffer 
						itemPattern,
					new String[] {"MYCATEGORY" });
			}
			if (this.sizeCheck.isSelected()) {
				DbUtil.appendTextSearch(
						search, operator,       // sql buffer 
					itemPattern,
					new String[] {"MYSIZE", "MYSIZEOTHER",
								  "BASIZE", "BASIZEOTHER"});
			}
			if (this.iecCheck.isSelected()) {
				DbUtil.appendTextSearch(
					search, operator,           // sql buffer 
					itemPattern,
					new String[] {"MYIEC",
								  "BAIEC" });
			}
			if (this.cellTypeCheck.isSelected()) {
				DbUtil.appendTextSearch(
					search, operator,           // sql buffer 
					itemPattern,
					new String[] {"MYCELLTYPE",
								  "BACELLTYPE"});
			}
			if (this.capaUnitCheck.isSelected()) {
				DbUtil.appendTextSearch(
						search, operator,        // sql buffer 
						itemPattern,
					new String[] {"MYCAPAUNIT",
								  "BACAPAUNIT"});
			}
			// This box searches four text columns, two on the battery record and two on the BA
			// side.
			if (this.idCheck.isSelected()) {
				DbUtil.appendTextSearch(                            
					search, operator, itemPattern,
					new String[] {"MYID1",
								  "MYID2",
								  "BAID1",
								  "BAID2"});
			}
			// Year is a number search like MYID, so it only adds a condition for numeric input.
			if (this.yearCheck.isSelected()) {
				if (numeric) {
					DbUtil.appendNumberSearch(                        
						search, operator,
						intPattern,
						new String[] {"MYYEAR",
									  "BAYEAR"});
				}
			}
			if (this.photoNameCheck.isSelected()) {
				DbUtil.appendTextSearch(                        
					search, operator,
					itemPattern,
					new String[] {"MYPHOTONAME",
								  "BAPHOTONAME" });
			}
			if (this.urlCheck.isSelected()) {
				DbUtil.appendTextSearch(                       
					search, operator,
					itemPattern,
					new String[] {"MYURL",
								  "BAURL" });
			}
			if (this.commentCheck.isSelected()) {
				DbUtil.appendTextSearch(                         
					search, operator,
					itemPattern,
					new String[] {"MYCOMMENT",
								  "BACOMMENT" });
			}
			// The user checks search only the MY audit columns, with no BA counterpart.
			if (this.createdUserCheck.isSelected()) {
				DbUtil.appendTextSearch(                            
					search, operator,
					itemPattern,
					new String[] {"MYCRUSER" }); // created by
			}
			if (this.changedUserCheck.isSelected()) {
				DbUtil.appendTextSearch(                             
					search, operator,
					itemPattern,
					new String[] {"MYCHUSER"}); // changed by
			}
		} catch (final Exception ex) {
			// Any exception drops the whole search and returns "and 0=1".
			ex.printStackTrace();
			search = null;
		}
		// The result has the same shape as buildFilterSql: "and (...)" or "and 0=1" when no
		// selected box added a condition.
		return (search != null && search.length() >= 1
				  ? "and (" + search + ')' :
				  "and 0=1");
	}
	
	/** {@inheritDoc} */
	@Override
	public void actionPerformed(final ActionEvent e) {
		// handle the event later on the event dispatch thread
		SwingUtilities.invokeLater( new ActionDispatcher(this, e) );
	}
	
	/**
	 * Print the visible rows.
	 * 
	 * @param command the print command, "printPortrait" for portrait
	 *   orientation, landscape otherwise
	 */
	final void printReport(final String command) {
		
		// get global options
		final AppCore app         = AppCore.getInstance();
		// Print settings are read from the "OptionsPrinting" section of the options store. Each
		// getter takes a default that is used when no setting is stored.
		final OptionsManager options     = app.getSettings();
		final PrintManager printManager = app.getPrintManager();
		final DeployProperties deployProps = app.getDeployProps();
		
		// setup header and footer
		final DbConnectionInfo connectionInfo = session.getDatabase().getConnectionInfo(session);
		// 1 is used for "printPortrait" and 2 for any other command, cast to byte for
		// createTableReport.
		final int direction = 
			(command.equals("printPortrait") ?
					1 : 2);
		final boolean includeHeader =
			PrintingOptions.isHeaderIncluded("OptionsPrinting", options.getStore(), true);
		final boolean includeFooter =
			PrintingOptions.isFooterIncluded("OptionsPrinting", options.getStore(), true);
		// The scale setting defaults to 100 and is converted by PrintUtil.toScale before it
		// reaches the report.
		final float imageScalePct =
			PrintUtil.toScale(
					PrintingOptions.getScale("OptionsPrinting", options.getStore(), 100));
		final String title = deployProps.getTitle();
		// The font size defaults to 6 when no setting is stored.
		final int sz =
			PrintingOptions.getFontSize("OptionsPrinting", options.getStore(), 6);
		final String header =
			AppCore.getTextWithArgs(BatterySessionTab2.class, "PRINT_TITLE",
							                          new String[] {"(%database%)"},
							                          new String[] {connectionInfo.getDisplayName("?")});
		final String itemsTotal = String.valueOf(tablePanel.getPager().getTotal());
		// With a total of "0", the first row is printed as 0; otherwise the pager's first row is
		// used. The last row always comes from the pager.
		final String itemsFrom =  String.valueOf(itemsTotal.equals("0") ? 0 : tablePanel.getPager().getFirstRow());
		final String itemsTo =    String.valueOf(tablePanel.getPager().getLastRow());
		String subheader = AppCore.getTextWithArgs(BatterySessionTab2.class, "PRINT_ITEMS",
								                                                	new String[] {"(%from%)", "(%to%)", "(%total%)"},
								                                                	new String[] {itemsFrom, itemsTo, itemsTotal});
		// An active search takes precedence over an active filter, and only one of them is added
		// to the subheader, with its text in quotes.
		if (tablePanel.isSearchActive()) {
			subheader += " (" +
			     AppCore.getText(BatterySessionTab2.class,
			                                       "PRINT_SEARCH");
			subheader += " \"" + tablePanel.getSearchText() + "\")"; 
		} else if (tablePanel.isFilterActive()) {
			subheader += " (" +
					     AppCore.getText(BatterySessionTab2.class,
					                                       "PRINT_FILTER");
			subheader += " \"" + tablePanel.getFilterText() + "\")";
		}
		final String contact = session.getUserName();
		final String copyright = deployProps.getCopyright().
			replaceAll("(^Copyright[ ]*)", "");
		// The report logo is the main frame's battery icon, converted to a BufferedImage.
		final BufferedImage logo = ImageUtil.toBufferedImage(
                ResourceManager.getImage(MainFrame.batteryIcon.toString()));
		final String footer = deployProps.getFooter();
		
		// setup table and show data
		final TableReport printable =
				ReportFactory.createTableReport(tablePanel,
				                                          (byte) direction,
				                                          imageScalePct,
				                                          title,
				                                          sz,
				                                          header,
				                                          subheader,
				                                          contact,
				                                          logo,
				                                          copyright,
				                                          footer,
				                                          true,
				                                          false,
				                                          null, null, null, null, null,
				                                          true);
		// show dialog with printable table
		final String printServiceName =
			PrintingOptions.getPrinterName("OptionsPrinting", options.getStore(), "");
		// A printer is used only when the stored name is non-blank and PrintManager confirms that
		// printer exists.
		final boolean printServiceAvailable = 
			(printServiceName != null && !printServiceName.trim().isEmpty()
					&& PrintManager.printerExists(printServiceName, true));
		// When no usable printer is found, null is passed in its place.
		printManager.print(false,
				printServiceName != null && printServiceAvailable
				                    ? PrintManager.findPrinter(printServiceName)
				                    : null,
				                    app.getMainWindow(),
				                    app.getMainWindow().getDockingContainer(),
				                    printable, includeHeader, includeFooter);
		
	}

    /** {@inheritDoc} */
    @Override
    public void propertyChange(final PropertyChangeEvent e) {
        
        // Only "enabled" changes are handled, and only while external toolbar buttons are
        // installed, since updateButtonStates looks buttons up in them.
        if (super.getToolbarButtons() == null ||
            !e.getPropertyName().equals("enabled")) {
            return;
        }
        // Every state is recopied on each change, not just the one from the button that fired the
        // event.
        this.updateButtonStates();

    }

    /**
     * Copy enabled states from the Delete, Trash, Copy and Print
     * components to their counterparts in the toolbar.
     */
    protected void updateButtonStates() {
        
    	// delete buttons
    	final Component deleteComponent = super.tablePanel.getToolBar().getActionButton("Delete");
    	// Each external button named "Delete" copies the enabled state of the table toolbar's
    	// Delete button; a null result means no such buttons exist.
    	AbstractButton[] buttons =
        	 ToolActionSet.findButtons(
         	        super.getToolbarButtons(), "Delete");
        if (buttons != null) {
            for (final AbstractButton element : buttons) {
                element.setEnabled(deleteComponent.isEnabled());
            }
        }
    	// trash buttons
    	final Component trashComponent = super.tablePanel.getToolBar().getActionButton("Trash");
        // The table toolbar's Trash state goes to the external buttons named "Cut", which
        // onButtonClicked handles as a row-state change.
        buttons =
        	 ToolActionSet.findButtons(
         	        super.getToolbarButtons(), "Cut");
        if (buttons != null) {
            for (final AbstractButton element : buttons) {
                element.setEnabled(trashComponent.isEnabled());
            }
        }
        // copy buttons
    	final Component copyComponent = super.tablePanel.getToolBar().getActionButton("Copy");
        buttons =
        	 ToolActionSet.findButtons(
         	        super.getToolbarButtons(), "Copy");
        if (buttons != null) {
            for (final AbstractButton element : buttons) {
                element.setEnabled(copyComponent.isEnabled());
            }
        }
        // print buttons
        final Component printComponent = super.tablePanel.getToolBar().getActionButton("Print");
        // Print buttons follow the table toolbar's Print drop-down in the same way.
        buttons =
        	 ToolActionSet.findButtons(
         	        super.getToolbarButtons(), "Print");
        if (buttons != null) {
            for (final AbstractButton element : buttons) {
                element.setEnabled(printComponent.isEnabled());
            }
        }
    	// find buttons
        buttons =
        	 ToolActionSet.findButtons(
         	        super.getToolbarButtons(), "Find");
        // Find has no table toolbar counterpart, so its external buttons are always enabled.
        if (buttons != null) {
            for (final AbstractButton element : buttons) {
                element.setEnabled(true); // find is always available
            }
        }
        
    }

}
