/*
 * Shows the BATTERY rows of one database connection session in a table that can be filtered and
 * searched, and lets the user add, edit, view, copy, trash, delete and print those rows. The
 * constructor sets up the table panel, toolbar actions, column renderers, the filter view and the
 * search view. configureUnit then restores saved settings and calls refresh, which builds the
 * three data models the first time it runs and then reloads the data. buildFilterClause and
 * buildSearchClause turn the current widget state into SQL fragments that start with "and".
 * updateRowState and deleteSelected change the selected rows inside one transaction and then
 * refresh the table. The enabled states of the table's own buttons are copied onto external
 * toolbar buttons through property change listeners, which setToolbarButtons adds and
 * clearToolbarButtons removes.
 */
package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.core.OptionsManager;
import com.lf.battman.battery.query.BatteryQueries;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.binding.ConfigBinder;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbUtil;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.ui.options.PrintingOptions;
import com.lf.commons.gui.SearchTextPrompt;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.ToolActionSet;
import com.lf.commons.gui.button.DropDownButton;
import com.lf.commons.gui.combo.ComboUtil;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.gui.render.RowFilterRenderer;
import com.lf.commons.gui.search.SearchField;
import com.lf.commons.print.PrintManager;
import com.lf.commons.print.PrintUtil;
import com.lf.commons.report.ReportFactory;
import com.lf.commons.report.TableReport;
import com.lf.commons.table.TableAction;
import com.lf.commons.table.ColumnDefinition;
import com.lf.commons.table.TableUtil;
import com.lf.commons.table.TableDataModel;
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

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Session tab containing the filterable and searchable battery table of the selected database connection.
 */
public class BatterySessionTab extends AbstractDbConnectionView implements PropertyChangeListener {
    //*** Constants ************************************************************
    /**
     * Column names and default visibilities.
     */
    protected static final ColumnDefinition[] COLUMNS = {
            new ColumnDefinition(AppCore.getText(BatterySessionTab.class, "COLUMN_BAID"), "BAID", true),
            new ColumnDefinition(AppCore.getText(BatterySessionTab.class, "COLUMN_BAROWSTATE"), "BAROWSTATE", true),
            new ColumnDefinition(AppCore.getText(BatterySessionTab.class, "COLUMN_BANAME"), "BANAME", true),
            new ColumnDefinition(AppCore.getText(BatterySessionTab.class, "COLUMN_OGNAME"), "OGNAME", true),
            new ColumnDefinition(AppCore.getText(BatterySessionTab.class, "COLUMN_BASIZE"), "BASIZE", true),
            new ColumnDefinition(AppCore.getText(BatterySessionTab.class, "COLUMN_BACELLTYPE"), "BACELLTYPE", true),
            new ColumnDefinition(AppCore.getText(BatterySessionTab.class, "COLUMN_BARECHARGEABLE"), "BARECHARGEABLE", true),
            new ColumnDefinition(AppCore.getText(BatterySessionTab.class, "COLUMN_BAVOLTAGE"), "BAVOLTAGE", true),
            new ColumnDefinition(AppCore.getText(BatterySessionTab.class, "COLUMN_BACAPACITY"), "BACAPACITY", true),
            new ColumnDefinition(AppCore.getText(BatterySessionTab.class, "COLUMN_BACOMMENT"), "BACOMMENT", true),
            new ColumnDefinition("", "BACREATED", false), new ColumnDefinition("", "BACRUSER", false),
            new ColumnDefinition("", "BACHANGED", false), new ColumnDefinition("", "BACHUSER", false),
            new ColumnDefinition("", "OGID", false), new ColumnDefinition("", "BACAPAUNIT", false),
            new ColumnDefinition("", "OGROWSTATE", false)};

    //*** Attributes ***********************************************************
    /**
     * Database connection session of this tab.
     */
    protected DbConnection dbSession = null;
    //--- Filter --------------------------------------------------------------
    /**
     * Filter: Organization.
     */
    protected ComboFilter organizationFilter = null;

    /**
     * Filter: Size.
     */
    protected ComboFilter sizeFilter = null;

    /**
     * Filter: IEC.
     */
    protected ComboFilter iecFilter = null;

    /**
     * Filter: Cell type.
     */
    protected ComboFilter cellTypeFilter = null;

    /**
     * Filter: Capacity unit.
     */
    protected ComboFilter capaUnitFilter = null;

    /**
     * Filter: Rechargeable.
     */
    protected ComboFilter rechargeableFilter = null;

    /**
     * Filter: Year.
     */
    protected ComboFilter yearFilter = null;

    /**
     * Filter: Created date.
     */
    protected DateRangeFilter createdFilter = null;

    /**
     * Filter: Changed date.
     */
    protected DateRangeFilter changedFilter = null;
    //--- Search --------------------------------------------------------------
    /**
     * Check box: BAID search flag.
     */
    protected JCheckBox baidCheck = null;

    /**
     * Check box: Name search flag.
     */
    protected JCheckBox nameCheck = null;

    /**
     * Check box: Size search flag.
     */
    protected JCheckBox sizeCheck = null;

    /**
     * Check box: IEC search flag.
     */
    protected JCheckBox iecCheck = null;

    /**
     * Check box: Cell type search flag.
     */
    protected JCheckBox cellTypeCheck = null;

    /**
     * Check box: Capacity unit search flag.
     */
    protected JCheckBox capaUnitCheck = null;

    /**
     * Check box: ID search flag.
     */
    protected JCheckBox idCheck = null;

    /**
     * Check box: Year search flag.
     */
    protected JCheckBox yearCheck = null;

    /**
     * Check box: Photo name search flag.
     */
    protected JCheckBox photoNameCheck = null;

    /**
     * Check box: URL search flag.
     */
    protected JCheckBox urlCheck = null;

    /**
     * Check box: Comment search flag.
     */
    protected JCheckBox commentCheck = null;

    /**
     * Check box: Created user search flag.
     */
    protected JCheckBox createdUserCheck = null;

    /**
     * Check box: Changed user search flag.
     */
    protected JCheckBox changedUserCheck = null;

    //*** Constructors *********************************************************
    /**
     * Creates an empty tab for design purposes only.
     *
     * @throws InstantiationException - if called outside GUI editing environment.
     */
    public BatterySessionTab() throws InstantiationException {
        // This constructor exists only for GUI builders and throws at once outside design time. An
        // instance built this way has no session, filters or search panel, which the other methods
        // rely on.
        if (!Beans.isDesignTime()) throw new InstantiationException("Do not use this constructor!");
    }

    /**
     * Creates a tab containing the battery table of the given database connection session.
     *
     * @param dbSession Database connection session to display in this tab.
     */
    public BatterySessionTab(DbConnection dbSession) {
        //*** Creates the tab with title, tool tip, icon, menu and help id ******
        super(AppCore.getText(BatterySessionTab.class, "TAB_TITLE"),
                AppCore.getText(BatterySessionTab.class, "TAB_TOOLTIP"), false,
                (ImageIcon) ResourceManager.getInstance().request(BattmanResources.documentTextIcon.toString()),
                AppCore.getInstance().getMainWindow().getTableMenu(),
                AppCore.getDbString("COMMONS_HELP_ID_DATABASE_SESSION_WINDOW"));
        //*** Enlarge row height ********************************************
        super.tablePanel.getTable().setRowHeight(25);
        //*** Creates database table and sets row and column properties *********
        //--- Sets connection session and title -------------------------------
        this.dbSession = dbSession;
        super.tablePanel.setTitle(AppCore.getText(BatterySessionTab.class, "TABLE_TITLE"));
        // The tab icon is requested again so that a copy scaled with size 24 can be shown next to
        // the table title.
        ImageIcon titleIcon = (ImageIcon) ResourceManager.getInstance().request(BattmanResources.documentTextIcon.toString());
        super.tablePanel.setTitleIcon(ImageUtil.scaleIcon(titleIcon, 24));
        //--- Adds buttons of the standard and extended button setup ----------
        super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Delete");
        // Each append returns an array that is cast and assigned back to the inherited
        // buttonLabels field, so the labels end up in the order of these calls. The labels
        // "Delete", "Cut", "Copy", "Print" and "Find" are the names that onButtonClicked
        // dispatches on.
        super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Cut");
        super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Copy");
        super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Print");
        super.buttonLabels = (String[]) ArrayUtil.append(super.buttonLabels, "Find");
        //--- Ctrl+X shortcut -------------------------------------------------
        super.tablePanel.getTable().getActionMap().put("cut", new BatteryTypeTrashAction(this, "cut"));
        //--- Ctrl+C shortcut -------------------------------------------------
        super.tablePanel.getTable().getActionMap().put("copy", new SecondaryCopyAction(this, "copy"));
        //*** Adds drop down buttons ****************************************
        TrashedRowFilter trashFilter = new TrashedRowFilter(this);
        // Separator entries split the actions into groups. Edit, View, Copy and Trash carry the
        // selection rule "+". Delete instead gets the trash row filter as its enabled filter.
        // Print is a drop-down built from the table panel's print menu with the command
        // "printLandscape"; printTable treats that command as landscape because only
        // "printPortrait" selects portrait.
        super.tablePanel.getToolBar().setActions(new TableAction[]{new TableAction("Add",
                AppCore.getText(getClass(), "TOOLTIP_ADD"), AppCore.getText(getClass(), "POPUP_ADD")),
                new TableAction("Separator"),
                new TableAction("Edit",
                        AppCore.getText(getClass(), "TOOLTIP_EDIT"), AppCore.getText(getClass(), "POPUP_EDIT"))
                        .withSelectionRule("+"),
                new TableAction("View",
                        AppCore.getText(getClass(), "TOOLTIP_VIEW"), AppCore.getText(getClass(), "POPUP_VIEW"))
                        .withSelectionRule("+"),
                new TableAction("Copy",
                        AppCore.getText(getClass(), "TOOLTIP_COPY"), AppCore.getText(getClass(), "POPUP_COPY"))
                        .withSelectionRule("+"),
                new TableAction("Separator"),
                new TableAction("Active",
                        AppCore.getText(getClass(), "TOOLTIP_ACTIVE"), AppCore.getText(getClass(), "POPUP_ACTIVE")),
                new TableAction("Inactive",
                        AppCore.getText(getClass(), "TOOLTIP_INACTIVE"),
                        AppCore.getText(getClass(), "POPUP_INACTIVE")),
                new TableAction("Trash",
                        AppCore.getText(getClass(), "TOOLTIP_TRASH"), AppCore.getText(getClass(), "POPUP_TRASH"))
                        .withSelectionRule("+"),
                new TableAction("Delete",
                        AppCore.getText(getClass(), "TOOLTIP_DELETE"), AppCore.getText(getClass(), "POPUP_DELETE"))
                        .withEnabledFilter(trashFilter),
                new TableAction("Separator"),
                new TableAction("Refresh",
                        AppCore.getText(getClass(), "TOOLTIP_REFRESH"), AppCore.getText(getClass(), "POPUP_REFRESH")),
                new TableAction("Print",
                        AppCore.getText(getClass(), "TOOLTIP_PRINT"), null,
                        AppCore.getText(getClass(), "POPUP_PRINT"), TableUtil.createPrintMenu(tablePanel),
                        "printLandscape", "always")});
        //--- Sets columns ----------------------------------------------------
        super.tablePanel.setColumns(COLUMNS);
        //--- Assigns row state renderer ---------------------------------------
        RowStateRenderer rowStateRenderer = new RowStateRenderer();
        // The BAROWSTATE column is drawn by a dedicated row state renderer instead of showing the
        // raw column value.
        super.tablePanel.setColumnRenderer("BAROWSTATE", rowStateRenderer);
        //--- Organization name renderer with state checker -------------------
        RowFilterRenderer ownerRenderer = new RowFilterRenderer();
        // The organization name column uses a RowFilterRenderer whose row filter, set on the next
        // line, is an InactiveStateChecker bound to this tab. How an organization cell is drawn
        // therefore depends on that checker's answer for the row.
        super.tablePanel.setColumnRenderer("OGNAME", ownerRenderer);
        ownerRenderer.setRowFilter(new InactiveStateChecker(this));
        //--- Sets rechargeable renderer tool tip ------------------------------
        EnabledRenderer chargeableRenderer = new EnabledRenderer(
                AppCore.getText(getClass(), "ENABLED_RENDERER_TIP"), null, null, null);
        // The rechargeable flag is drawn by an EnabledRenderer with a localized tool tip; the
        // other three constructor arguments are null.
        super.tablePanel.setColumnRenderer("BARECHARGEABLE", chargeableRenderer);
        //*** Sets default double click action (view only for user role 24) ****
        JButton button = (JButton) super.tablePanel.getToolBar().getActionButton("Edit");
        // The default double-click action is the Edit button, unless the database manager reports
        // user role 24 for this session, in which case View is used. The role is read only once,
        // here in the constructor.
        if (((DatabaseManager) dbSession.getDatabase()).getUserRole(dbSession) == 24) {
            button = (JButton) super.tablePanel.getToolBar().getActionButton("View");
        }
        // The chosen button becomes the table's default action, so a double click behaves as if
        // that button had been pressed.
        super.tablePanel.setDefaultButton(button);
        //*** Create filters and search panel **********************************
        createFilters();
        // Both panels are built last because they read dbSession, assigned above, to build their
        // per-connection configuration keys, and createFilters runs the combo refreshers
        // immediately.
        createSearchPanel();
    }

    /**
     * Creates panel for filters.
     */
    protected void createFilters() {
        //--- Filter panel ----------------------------------------------------
        super.pendingFilter = new FilterView(AppCore.getText(getClass(), "FILTER_VIEW"));
        // The filter view goes into the inherited pendingFilter field and starts with the "XOR"
        // operator. buildFilterClause later reads the panel's current operator in lower case and
        // uses it to join every filter condition.
        super.pendingFilter.getPanel().setOperator("XOR");
        // Pressing apply reaches actionPerformed, which defers the work to the Swing event queue.
        super.pendingFilter.getPanel().getApplyButton().addActionListener(this);
        //--- Organization combo box -----------------------------------------
        this.organizationFilter = new ComboFilter(AppCore.getText(getClass(), "FILTER_ORGANIZATION"));
        // Each data-driven combo follows the same order. The filter is created, its refresher runs
        // once so the combo has items before the panel is shown, the refresher is kept on the
        // filter so the list can be rebuilt later, and the filter is registered in the view under
        // its "filter..." key.
        Runnable organizationRefresher = new BatteryTypeOrganizationComboRefresher(this);
        organizationRefresher.run();
        this.organizationFilter.setRefresher(organizationRefresher);
        // The key "filterOrganization" names this entry in the filter view; buildFilterClause maps
        // the organization filter to the BAOGID column.
        super.pendingFilter.addFilter("filterOrganization", this.organizationFilter);
        //--- Size combo box --------------------------------------------------
        this.sizeFilter = new ComboFilter(AppCore.getText(getClass(), "FILTER_SIZE"));
        Runnable sizeRefresher = new BatteryTypeSizeComboRefresher(this);
        sizeRefresher.run();
        this.sizeFilter.setRefresher(sizeRefresher);
        // The size combo follows the same pattern and filters on BASIZE.
        super.pendingFilter.addFilter("filterSize", this.sizeFilter);
        //--- IEC combo box ---------------------------------------------------
        this.iecFilter = new ComboFilter(AppCore.getText(getClass(), "FILTER_IEC"));
        Runnable iecRefresher = new BatteryTypeIecComboRefresher(this);
        iecRefresher.run();
        this.iecFilter.setRefresher(iecRefresher);
        // The IEC combo is registered as "filterIEC" and filters on BAIEC.
        super.pendingFilter.addFilter("filterIEC", this.iecFilter);
        //--- Cell type combo box ---------------------------------------------
        this.cellTypeFilter = new ComboFilter(AppCore.getText(getClass(), "FILTER_CELLTYPE"));
        Runnable cellTypeRefresher = new BatteryTypeCellTypeComboRefresher(this);
        cellTypeRefresher.run();
        this.cellTypeFilter.setRefresher(cellTypeRefresher);
        // Cell type filters on BACELLTYPE.
        super.pendingFilter.addFilter("filterCellType", this.cellTypeFilter);
        //--- Capa unit combo box ---------------------------------------------
        this.capaUnitFilter = new ComboFilter(AppCore.getText(getClass(), "FILTER_CAPAUNIT"));
        Runnable capaUnitRefresher = new BatteryTypeCapaUnitComboRefresher(this);
        capaUnitRefresher.run();
        this.capaUnitFilter.setRefresher(capaUnitRefresher);
        // Capacity unit filters on BACAPAUNIT.
        super.pendingFilter.addFilter("filterCapaUnit", this.capaUnitFilter);
        //--- Rechargeable combo box ------------------------------------------
        this.rechargeableFilter = new ComboFilter(AppCore.getText(getClass(), "FILTER_RECHARGEABLE"));
        // The rechargeable combo needs no refresher because its items are fixed: the ALL option
        // first, then the boolean entries added by ComboUtil.fillBoolean.
        this.rechargeableFilter.getComboPanel().addItem(FilterOption.ALL);
        ComboUtil.fillBoolean(this.rechargeableFilter.getComboPanel().getComboBox(), null, false);
        // ALL is set as the combo's default item.
        this.rechargeableFilter.getComboPanel().setDefaultItem(FilterOption.ALL);
        this.rechargeableFilter.getComboPanel().getComboBox();
        super.pendingFilter.addFilter("filterRechargeable", this.rechargeableFilter);
        //--- Years combo box -------------------------------------------------
        this.yearFilter = new ComboFilter(AppCore.getText(getClass(), "FILTER_YEAR"));
        // The year list comes from its own refresher, SecondaryYearComboRefresher, but is wired
        // the same way as the combos above and filters on BAYEAR.
        Runnable yearRefresher = new SecondaryYearComboRefresher(this);
        yearRefresher.run();
        this.yearFilter.setRefresher(yearRefresher);
        super.pendingFilter.addFilter("filterYear", this.yearFilter);
        //--- Created date fields ---------------------------------------------
        String dayFormat = CommonsCore.getText(DateRangePanel.class, "DAY_FORMAT");
        // Both date range filters share the day format, the quick format and the validation regex
        // taken from the DateRangePanel texts, so created and changed dates are entered and
        // checked the same way.
        String dayQuickFormat = CommonsCore.getText(DateRangePanel.class, "DAY_QUICK_FORMAT");
        String dayRegex = CommonsCore.getText(DateRangePanel.class, "DAY_REGEX");
        this.createdFilter = new DateRangeFilter(AppCore.getText(getClass(), "FILTER_CREATED"), dayFormat, dayRegex);
        this.createdFilter.getEditor().setQuickFormat(dayQuickFormat);
        // The created filter maps to BACREATED in buildFilterClause.
        super.pendingFilter.addFilter("filterCreated", this.createdFilter);
        //--- Changed date fields ---------------------------------------------
        this.changedFilter = new DateRangeFilter(AppCore.getText(getClass(), "FILTER_CHANGED"), dayFormat, dayRegex);
        this.changedFilter.getEditor().setQuickFormat(dayQuickFormat);
        // The changed filter maps to BACHANGED.
        super.pendingFilter.addFilter("filterChanged", this.changedFilter);
        // The filter view is attached to the table panel before its panel is registered below.
        super.tablePanel.setFilterView(super.pendingFilter);
        //*** Registers binding id for database specific configuration ***********
        DbConnectionInfo connectionInfo = dbSession.getDatabase().getConnectionInfo(dbSession);
        // The registration key contains the connection key, with "?" passed to getKey as the
        // fallback. Each database connection therefore stores and restores its own filter settings
        // under "SessionTabBattery.<key>.filter".
        AppCore.registerUnit("SessionTabBattery." + connectionInfo.getKey("?") + ".filter",
                super.pendingFilter.getPanel());
    }

    /**
     * Creates panel for search fields.
     */
    protected void createSearchPanel() {
        //*** Creates panel and flags for search ********************************
        super.pendingSelection = new SearchView(AppCore.getText(getClass(), "SEARCH_VIEW"));
        // The search panel sends its actions to this tab; the check boxes added next decide which
        // columns buildSearchClause includes.
        super.pendingSelection.getPanel().addActionListener(this);
        SearchPanel searchPanel = super.pendingSelection.getPanel();
        //--- Searchable column check boxes -----------------------------------
        this.baidCheck = searchPanel.addCheckBox(AppCore.getText(getClass(), "SEARCH_BAID"), true, "BAID");
        // Every box starts selected and is given a column name here. buildSearchClause reads only
        // isSelected on these fields and lists its own columns; for example, the size box searches
        // both BASIZE and BASIZEOTHER.
        this.nameCheck = searchPanel.addCheckBox(AppCore.getText(getClass(), "SEARCH_NAME"), true, "BANAME");
        this.sizeCheck = searchPanel.addCheckBox(AppCore.getText(getClass(), "SEARCH_SIZE"), true, "BASIZE");
        this.iecCheck = searchPanel.addCheckBox(AppCore.getText(getClass(), "SEARCH_IEC"), true, "BAIEC");
        this.cellTypeCheck = searchPanel.addCheckBox(AppCore.getText(getClass(), "SEARCH_CELLTYPE"), true, "BACELLTYPE");
        this.capaUnitCheck = searchPanel.addCheckBox(AppCore.getText(getClass(), "SEARCH_CAPAUNIT"), true, "BACAPAUNIT");
        // The id box is given BAID1 here, while buildSearchClause searches both BAID1 and BAID2
        // when this box is checked.
        this.idCheck = searchPanel.addCheckBox(AppCore.getText(getClass(), "SEARCH_ID"), true, "BAID1");
        this.yearCheck = searchPanel.addCheckBox(AppCore.getText(getClass(), "SEARCH_YEAR"), true, "BAYEAR");
        this.photoNameCheck = searchPanel.addCheckBox(AppCore.getText(getClass(), "SEARCH_PHOTO_NAME"), true, "BAPHOTONAME");
        this.urlCheck = searchPanel.addCheckBox(AppCore.getText(getClass(), "SEARCH_URL"), true, "BAURL");
        this.commentCheck = searchPanel.addCheckBox(AppCore.getText(getClass(), "SEARCH_COMMENT"), true, "BACOMMENT");
        this.createdUserCheck = searchPanel.addCheckBox(AppCore.getText(getClass(), "SEARCH_CRUSER"), true, "BACRUSER");
        this.changedUserCheck = searchPanel.addCheckBox(AppCore.getText(getClass(), "SEARCH_CHUSER"), true, "BACHUSER");
        //--- Collects the check boxes and aligns them ------------------------
        Vector vector = new Vector(0);
        // Every JCheckBox inside the search panel is collected by class name into the vector.
        ImageUtil.collectComponents(searchPanel, vector, JCheckBox.class.getName());
        // The collected boxes are then aligned together.
        ImageUtil.alignComponents(vector);
        //*** Adds search panel to the table ************************************
        super.tablePanel.setSearchView(super.pendingSelection);
        //*** Registers binding id for database specific configuration ***********
        DbConnectionInfo connectionInfo = dbSession.getDatabase().getConnectionInfo(dbSession);
        // As with the filter panel, the search panel is registered under a key that contains the
        // connection key, so each connection keeps its own saved search flags.
        AppCore.registerUnit("SessionTabBattery." + connectionInfo.getKey("?") + ".search", searchPanel);
    }

    /**
     * Switches the state of the selected rows.
     *
     * @param rowState Row state to set.
     */
    protected void updateRowState(char rowState) {
        //*** Validates database connection session *****************************
        if (!this.dbSession.isConnected()) {
            // With a disconnected session the method returns silently: no connection is opened and
            // no status message appears.
            return;
        }
        //*** Sets row state of selected rows ***********************************
        String schema = this.dbSession.getDatabaseName();
        // A new connection to the session's database is opened on each call and is closed on every
        // path below, including when the transaction cannot be started.
        Connection connection = this.dbSession.getDatabase().openConnection(this.dbSession, schema);
        int changes = 0;
        boolean success = false;
        int count = 0;
        boolean oldAutoCommit;
        try {
            // beginTransaction returns the previous auto-commit setting, which is passed to
            // endTransaction below. If starting the transaction fails, the connection is closed
            // and the method returns without a status message.
            oldAutoCommit = DbUtil.beginTransaction(connection);
        } catch (Exception ex) {
            ex.printStackTrace();
            DbUtil.closeConnection(connection);
            return;
        }
        try {
            // The first column of each selected row is taken as its BAID. The ids are joined with
            // the comma delimiter into an IN list; for example, rows with ids 7 and 12 give "where
            // BAID in (7,12)".
            DelimitedList baids = new DelimitedList(",");
            Object[][] selection = ((TableView) this).getTablePanel().getSelectedRows();
            // count holds the number of selected rows and is what the success message shows, not a
            // row count reported by the database.
            count = selection.length;
            for (Object[] objects : selection) {
                baids.add(String.valueOf(objects[0]));
            }
            String whereClause = "where BAID in (" + baids.toString() + ')';
            // Besides the row state, DbUtil.updateRowState receives BACHANGED with the current
            // time and BACHUSER with the session user name. The qualified table name is passed
            // together with the plain name "BATTERY".
            String updateTable = this.dbSession.getQualifiedTableName("BATTERY");
            success = DbUtil.updateRowState(connection, this.dbSession,
                    updateTable, "BATTERY", "BAROWSTATE", rowState, whereClause, "BACHANGED", new Date(),
                    "BACHUSER", this.dbSession.getUserName());
        } catch (Exception ex) {
        }
        try {
            // The success flag is passed to endTransaction, which determines how the transaction
            // ends. If ending it throws, the call is reported as failed even when the update
            // itself succeeded.
            DbUtil.endTransaction(connection, success, oldAutoCommit);
        } catch (Exception ex) {
            success = false;
        }
        // The connection is released before any message is shown or any refresh starts.
        DbUtil.closeConnection(connection);
        if (success) {
            // On success, "(%count%)" is replaced by the selected row count, shown as an info
            // message for 5000 ms, and refresh reloads the table so the new state appears. On
            // failure an error message without a timeout is shown and the table is left as it is.
            AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar()
                    .showTimedMessage(AppCore.getTextWithArgs(getClass(), "SUCCESS_CHANGE",
                            new String[]{"(%count%)"}, new String[]{String.valueOf(count)}),
                            MessageLevel.INFO, 5000);
            refresh();
        } else {
            AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar()
                    .showMessage(AppCore.getText(getClass(), "ERROR_CHANGE"), MessageLevel.ERROR);
        }
    }

    /**
     * Asks for confirmation and deletes the selected entries from the database.
     *
     * @see #refresh()
     */
    protected void deleteSelected() {
        //*** Prompts user for confirmation *************************************
        //--- Opens modal dialog for choice -----------------------------------
        ChoiceDialog questionDialog = ChoiceDialog.create(AppCore.getInstance().getMainWindow());
        // Deletion is confirmed first through a modal choice dialog. Only after that is the
        // session checked and a connection opened, so backing out of the dialog never touches the
        // database.
        questionDialog.setMessage(AppCore.getText(getClass(), "ASK_DELETE"));
        questionDialog.setCloseKey(27);
        //--- Binds own menu items to dialog ----------------------------------
        AppCore.getInstance().showAppMenuDialog((JDialog) questionDialog);
        // The dialog gets a fixed size of 440 by 350 and a help id meant for delete confirmations.
        questionDialog.setSize(new Dimension(440, 350));
        questionDialog.setHelpId(CommonsCore.getString("COMMONS_HELP_ID_CHOICE_DIALOG_DELETE"));
        //--- Localized choice buttons ----------------------------------------
        questionDialog.addButton(AppCore.getText(getClass(), "BUTTON_DELETE"));
        questionDialog.addButton(AppCore.getText(getClass(), "BUTTON_DELETE_KEEP"));
        // The dialog shows two localized buttons, a message type of 2 and a default button of 1.
        questionDialog.setMessageType(2);
        questionDialog.setDefaultButton(1);
        //--- Show dialog and wait for selection ------------------------------
        String modalUnitName = "AskDeleteBatteryDialog";
        // The dialog is registered as a unit under a fixed name only while it is shown, and is
        // unregistered as soon as the blocking showDialog call returns.
        AppCore.registerUnit(modalUnitName, questionDialog);
        int choice = questionDialog.showDialog();
        AppCore.unregisterUnitByName(modalUnitName);
        // Only a choice of 0 leads to deletion; any other value ends the method before the
        // database is touched.
        if (choice != 0) {
            return;
        }
        // The connection check comes after the dialog, so a session that disconnected while the
        // dialog was open still leads to a silent return.
        if (!dbSession.isConnected()) {
            return;
        }
        //*** Deletes selected rows ***************************************
        String schema = this.dbSession.getDatabaseName();
        Connection connection = this.dbSession.getDatabase().openConnection(this.dbSession, schema);
        int changes = 0;
        boolean success = false;
        int count = 0;
        boolean oldAutoCommit;
        try {
            // The transaction starts the same way as in updateRowState, and a failure at this
            // point closes the connection and returns without a message.
            oldAutoCommit = DbUtil.beginTransaction(connection);
        } catch (Exception ex) {
            ex.printStackTrace();
            DbUtil.closeConnection(connection);
            return;
        }
        try {
            DelimitedList baids = new DelimitedList(",");
            // The same comma-joined BAID list built from the selection feeds both statements
            // below.
            Object[][] selection = ((TableView) this).getTablePanel().getSelectedRows();
            count = selection.length;
            for (Object[] objects : selection) {
                baids.add(String.valueOf(objects[0]));
            }
            //*** Updates MYBATTERY references ***************************
            String myBattery = AppCore.getDbTextOptional(BatteryQueries.class,
                    "UPDATE_QUERY_MYBATTERY_MYBAID", this.dbSession, true);
            // Both statements are optional, database-specific texts. replaceAll treats "(%baids%)"
            // as a regular expression whose parentheses form a group, so only the literal %baids%
            // is replaced; for example, ids 3 and 5 turn it into "3,5", and any parentheses around
            // it in the query text stay in place.
            myBattery = myBattery.replaceAll("(%baids%)", baids.toString());
            // The MYBATTERY references are updated before the BATTERY rows are deleted, inside the
            // same transaction.
            success = DbUtil.executeUpdate(connection, myBattery);
            String sql = AppCore.getDbTextOptional(BatterySessionTab.class,
                    "DELETE_QUERY", this.dbSession, true);
            sql = sql.replaceAll("(%baids%)", baids.toString());
            // The delete runs only if the reference update returned true, because &&
            // short-circuits. A false result from either statement therefore leaves success false.
            success = success && DbUtil.executeUpdate(connection, sql);
        } catch (Exception ex) {
            // An exception in either statement also marks the run as failed, and that result
            // decides how the transaction ends below.
            success = false;
        }
        try {
            DbUtil.endTransaction(connection, success, oldAutoCommit);
        } catch (Exception ex) {
            // A failure while ending the transaction overrides any earlier success.
            success = false;
        }
        DbUtil.closeConnection(connection);
        if (success) {
            // The outcome is reported as in updateRowState, using the SUCCESS_DELETED and
            // ERROR_DELETED texts, and the table is refreshed only on success.
            AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar()
                    .showTimedMessage(AppCore.getTextWithArgs(getClass(), "SUCCESS_DELETED",
                            new String[]{"(%count%)"}, new String[]{String.valueOf(count)}),
                            MessageLevel.INFO, 5000);
            refresh();
        } else {
            AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar()
                    .showMessage(AppCore.getText(getClass(), "ERROR_DELETED"), MessageLevel.ERROR);
        }
    }

    /**
     * Loads the stored configuration of this unit and fills the table.
     *
     * @param unitName      Name of the unit.
     * @param configuration Configuration of the application to operate on.
     * @see #refresh()
     */
    @Override
    public void configureUnit(String unitName, ConfigStore configuration) {
        //*** Forward to default implementation ********************************
        super.configureUnit(unitName, configuration);
        //--- Fills table with data -------------------------------------------
        refresh();
        //--- Adds button listener --------------------------------------------
        tablePanel.getToolBar().addActionHandler(this);
        //*** Restores print orientation *****************************************
        ConfigBinder.load(unitName, configuration,
                (DropDownButton) super.tablePanel.getToolBar().getActionButton("Print"), "BUTTON_PRINT");
        //*** Sets hint for search field *****************************************
        String text = AppCore.getText(getClass(), "SEARCH_HINT");
        // Before this, the superclass restored the stored settings, refresh loaded the data with
        // them, the tab registered as the toolbar action handler, and the Print drop-down state
        // was loaded under "BUTTON_PRINT", the same key storeUnit writes. The hint placed in the
        // search text field here is what onButtonClicked later tells apart from real search text
        // with ImageUtil.isHintText.
        ImageUtil.installHint(super.tablePanel.getSearchField().getTextField(), text);
    }

    /**
     * Stores the configuration of this unit.
     *
     * @param unitName      Name of the unit.
     * @param configuration Configuration of the application to operate on.
     * @see #configureUnit
     */
    @Override
    public void storeUnit(String unitName, ConfigStore configuration) {
        //*** Forward to default implementation ********************************
        super.storeUnit(unitName, configuration);
        //*** Stores print orientation *******************************************
        ConfigBinder.store(unitName, configuration,
                (DropDownButton) super.tablePanel.getToolBar().getActionButton("Print"), "BUTTON_PRINT");
    }

    /**
     * Assigns the queries to the table if not done yet.
     */
    protected void ensureTable() {
        //*** Validates connection *********************************************
        if (!this.dbSession.isConnected()) {
            // Without a connection the method returns and the table keeps whatever model it had,
            // possibly none; refresh still calls the superclass afterwards.
            return;
        }
        //*** Initializes table *************************************************
        if (super.tablePanel.getDataModel() == null) {
            //--- Default data and count query ---------------------------------
            SecondaryDataQuerySource sqlFilterQueryStatement = new SecondaryDataQuerySource(this);
            // The models are built only while the table has no data model, so later refreshes
            // reuse them. Each model pairs a count query source with a data query source, all on
            // the same session.
            SecondaryCountQuerySource sqlCountQueryStatement = new SecondaryCountQuerySource(this);
            // The default model pairs the plain count and data sources.
            TableDataModel defaultQuery = new DbTableDataModel(
                    this.dbSession, sqlCountQueryStatement, sqlFilterQueryStatement);
            //--- Constrained data and count query -----------------------------
            SecondaryConstrainedDataQuerySource dataQueryStatement = new SecondaryConstrainedDataQuerySource(this);
            SecondaryConstrainedCountQuerySource countQueryStatement = new SecondaryConstrainedCountQuerySource(this);
            // The constrained model uses the constrained count and data sources.
            TableDataModel constrainedQuery = new DbTableDataModel(
                    this.dbSession, countQueryStatement, dataQueryStatement);
            //--- Alternative constrained data and count query -----------------
            SecondaryAltConstrainedDataQuerySource altDataQueryStatement = new SecondaryAltConstrainedDataQuerySource(this);
            SecondaryAltConstrainedCountQuerySource altCountQueryStatement = new SecondaryAltConstrainedCountQuerySource(this);
            // The alternative constrained model uses the alternative sources.
            TableDataModel altConstrainedQuery = new DbTableDataModel(
                    this.dbSession, altCountQueryStatement, altDataQueryStatement);
            //--- Position listener -------------------------------------------
            SecondaryIntValueListener positionListener = new SecondaryIntValueListener(this);
            //--- Row mapping -------------------------------------------------
            SecondaryRowMapper defaultMapping = new SecondaryRowMapper(this, positionListener);
            // One row mapper, tied to one position listener, is shared by all three models, so
            // rows are mapped the same way whichever model the table uses.
            defaultQuery.setRowMapper(defaultMapping);
            constrainedQuery.setRowMapper(defaultMapping);
            altConstrainedQuery.setRowMapper(defaultMapping);
            //--- Assigns queries to table ------------------------------------
            super.tablePanel.setDataModel(defaultQuery, constrainedQuery, altConstrainedQuery, false);
        }
    }

    /**
     * Ensures the assigned queries and reloads the data.
     */
    @Override
    public void refresh() {
        //*** Validates connection and initializes table ************************
        ensureTable();
        //*** Forward to default implementation ****************************
        super.refresh();
    }

    /**
     * Adds itself as property change listener to the listed buttons and
     * synchronizes the toolbar buttons.
     */
    @Override
    public void setToolbarButtons(ToolActionSet[] toolbarButtons) {
        //*** Adds itself as property change listener ***************************
        super.tablePanel.getToolBar().getActionButton("Delete").addPropertyChangeListener(this);
        // Listeners are added to the table's own Delete, Trash, Copy and Print buttons before the
        // superclass stores the external buttons. updateButtonStates then copies their current
        // enabled states once, and later changes arrive through propertyChange.
        super.tablePanel.getToolBar().getActionButton("Trash").addPropertyChangeListener(this);
        super.tablePanel.getToolBar().getActionButton("Copy").addPropertyChangeListener(this);
        super.tablePanel.getToolBar().getActionButton("Print").addPropertyChangeListener(this);
        //*** Stores and sets buttons and synchronizes state ****************
        super.setToolbarButtons(toolbarButtons);
        updateButtonStates();
    }

    /**
     * Removes itself as property change listener from the listed buttons.
     *
     * @see #setToolbarButtons(ToolActionSet[])
     */
    @Override
    public void clearToolbarButtons() {
        //*** Forward to default implementation ********************************
        super.clearToolbarButtons();
        //*** Removes itself as property change listener ************************
        super.tablePanel.getToolBar().getActionButton("Delete").removePropertyChangeListener(this);
        // The superclass clears its buttons first. Removing the listeners afterwards stops
        // propertyChange from forwarding further enabled changes.
        super.tablePanel.getToolBar().getActionButton("Trash").removePropertyChangeListener(this);
        super.tablePanel.getToolBar().getActionButton("Copy").removePropertyChangeListener(this);
        super.tablePanel.getToolBar().getActionButton("Print").removePropertyChangeListener(this);
    }

    /**
     * Handles toolbar buttons and forwards to the default implementation.
     *
     * @param buttonSet Clicked button that raised the event.
     */
    @Override
    public void onButtonClicked(ToolActionSet buttonSet) {
        //*** Handles button click events ***************************************
        if (buttonSet.getName().equals("Delete")) {
            // Clicks are dispatched by the external button name. Delete asks and then deletes, Cut
            // sets row state 'D' on the selection, Copy opens the editor in copy mode, Print uses
            // the current command of the Print drop-down, and Find either runs the search or
            // prompts for text. Every click, whether handled here or not, is then also passed to
            // the superclass.
            deleteSelected();
        } else if (buttonSet.getName().equals("Cut")) {
            updateRowState('D');
        } else if (buttonSet.getName().equals("Copy")) {
            performRowAction("Copy");
        } else if (buttonSet.getName().equals("Print")) {
            // The drop-down's action command decides the orientation in printTable:
            // "printPortrait" gives portrait and any other value gives landscape.
            printTable(((DropDownButton) super.tablePanel.getToolBar().getActionButton("Print")).getActionCommand());
        } else if (buttonSet.getName().equals("Find")) {
            SearchField findTarget = super.tablePanel.getSearchField();
            // The search runs directly only when the field holds real text, meaning it is not
            // empty and not the hint installed in configureUnit.
            if (!findTarget.getText().isEmpty() && !ImageUtil.isHintText(findTarget.getText())) {
                super.tablePanel.getSearchButton().doClick();
            } else {
                // Otherwise a SearchTextPrompt is created for the search field.
                new SearchTextPrompt(findTarget);
            }
        }
        //*** Forward to default implementation ********************************
        super.onButtonClicked(buttonSet);
    }

    /**
     * Performs action for the selected rows by redirecting to
     * {@link BatteryQueries#editBatteries}.
     *
     * @param type Type of action: "Add", "View", "Copy" or any other for edit.
     */
    final void performRowAction(String type) {
        //*** Gets row ids of selected rows ************************************
        Object[][] rows = tablePanel.getSelectedRows();
        // The selected rows are reduced to the text of their first column; for example, rows with
        // ids 4 and 9 give {"4", "9"}.
        String[] bas = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            bas[i] = String.valueOf(rows[i][0]);
        }
        // Mode 2 is used for any type other than Add, View and Copy.
        int mode = 2;
        if (type.equals("Add")) {
            // Add ignores the selection and passes the single entry "-1" with mode 1.
            bas = new String[]{"-1"};
            mode = 1;
        } else if (type.equals("View")) {
            mode = 4;
        } else if (type.equals("Copy")) {
            mode = 3;
        }
        // With nothing selected, only Add continues, because it has already put "-1" into the
        // array. Edit, View and Copy return without opening the editor.
        if ((bas.length == 0) && (mode != 1)) {
            return;
        }
        //*** Gets optional search pattern *************************************
        String searchPattern = null;
        // The search text is passed to the editor only while the table's search is active;
        // otherwise the editor gets null.
        if (super.tablePanel.isSearchActive()) {
            searchPattern = super.tablePanel.getSearchText();
        }
        //*** Redirects to editor for table rows *******************************
        Vector result = BatteryQueries.editBatteries(bas, mode, searchPattern);
        // The table is reloaded only when the editor returns a non-empty vector; a null or empty
        // result leaves the table unchanged.
        if ((result != null) && (!result.isEmpty())) {
            refresh();
        }
    }

    /**
     * Builds WHERE clause for active filters.
     *
     * @return The clause of the filters or "and 0=1" in case of an error or no clause.
     */
    final String buildFilterClause() {
        //*** Checks selected filter criteria ******************************
        StringBuilder sqlFilter = new StringBuilder(0);
        // The filters are appended in the order below to one builder, joined by the panel's
        // operator in lower case, with one column per filter. The boolean argument is true for the
        // size, IEC, cell type, capacity unit and rechargeable filters and false for organization
        // and year. The two date filters go through appendDateFilter instead.
        try {
            //--- Reads filter operator --------------------------------------
            String filterText = super.pendingFilter.getPanel().getOperator().toLowerCase();
            //--- Adds filter: Organization ----------------------------------
            DbUtil.appendFilter(organizationFilter, sqlFilter, filterText, false, new String[]{"BAOGID"});
            //--- Adds filter: Size ------------------------------------------
            DbUtil.appendFilter(sizeFilter, sqlFilter, filterText, true, new String[]{"BASIZE"});
            //--- Adds filter: IEC -------------------------------------------
            DbUtil.appendFilter(iecFilter, sqlFilter, filterText, true, new String[]{"BAIEC"});
            //--- Adds filter: Cell type -------------------------------------
            DbUtil.appendFilter(cellTypeFilter, sqlFilter, filterText, true, new String[]{"BACELLTYPE"});
            //--- Adds filter: Capa unit -------------------------------------
            DbUtil.appendFilter(capaUnitFilter, sqlFilter, filterText, true, new String[]{"BACAPAUNIT"});
            //--- Adds filter: Rechargeable or not ---------------------------
            DbUtil.appendFilter(rechargeableFilter, sqlFilter, filterText, true, new String[]{"BARECHARGEABLE"});
            //--- Adds filter: Year ------------------------------------------
            DbUtil.appendFilter(yearFilter, sqlFilter, filterText, false, new String[]{"BAYEAR"});
            //--- Adds filter: Created date ----------------------------------
            DbUtil.appendDateFilter(createdFilter, sqlFilter, filterText, new String[]{"BACREATED"});
            //--- Adds filter: Changed date ----------------------------------
            DbUtil.appendDateFilter(changedFilter, sqlFilter, filterText, new String[]{"BACHANGED"});
        } //*** Exits on first error ***********************************
        catch (Exception ex) {
            ex.printStackTrace();
            // Setting the builder to null on any exception makes the return below yield "and 0=1".
            sqlFilter = null;
        }
        // The result always starts with "and". An empty or failed builder gives "and 0=1", which
        // matches no row when added to a WHERE clause. Otherwise the conditions are wrapped in
        // parentheses as "and (...)", so they combine with the rest of the clause as one term.
        return ((sqlFilter == null) || (sqlFilter.length() < 1)) ? "and 0=1" : "and (" + sqlFilter + ')';
    }

    /**
     * Builds WHERE clause for search pattern.
     *
     * @return The clause of the search or "and 0=1" in case of an error or no clause.
     */
    final String buildSearchClause() {
        //*** Checks search criteria *******************************************
        StringBuilder sqlSearch = new StringBuilder(0);
        // Single quotes are removed from the search text before it is used, because the regex
        // "(['])" matches each quote; for example, "it's" becomes "its".
        String searchText = super.tablePanel.getSearchText().replaceAll("(['])", "");
        try {
            // All contributing columns are joined with "or", so a row matches when any checked
            // column matches.
            String operator = "or";
            //--- Searches in numeric columns only for an integer -------------
            int number = -1;
            // A text that parses as an int turns on the numeric searches on BAID and BAYEAR; any
            // parse failure leaves number at -1. Since -1 marks non-numeric input, the text "-1"
            // also skips those two columns, while "42" searches BAID and BAYEAR with 42.
            try {
                number = Integer.parseInt(searchText);
            } catch (Exception ex) {
            }
            boolean numericSearch = number != -1;
            //--- ID column -------------------------------------------------
            if ((baidCheck.isSelected()) && (numericSearch)) {
                // BAID takes part only when its box is checked and the input is numeric.
                DbUtil.appendNumberSearch(sqlSearch, operator, number, new String[]{"BAID"});
            }
            //--- Name column -------------------------------------------------
            if (nameCheck.isSelected()) {
                DbUtil.appendTextSearch(sqlSearch, operator, searchText, new String[]{"BANAME"});
            }
            //--- Size column -------------------------------------------------
            if (sizeCheck.isSelected()) {
                // The size box covers two columns, BASIZE and BASIZEOTHER.
                DbUtil.appendTextSearch(sqlSearch, operator, searchText, new String[]{"BASIZE", "BASIZEOTHER"});
            }
            if (iecCheck.isSelected()) {
                DbUtil.appendTextSearch(sqlSearch, operator, searchText, new String[]{"BAIEC"});
            }
            if (cellTypeCheck.isSelected()) {
                DbUtil.appendTextSearch(sqlSearch, operator, searchText, new String[]{"BACELLTYPE"});
            }
            if (capaUnitCheck.isSelected()) {
                DbUtil.appendTextSearch(sqlSearch, operator, searchText, new String[]{"BACAPAUNIT"});
            }
            if (idCheck.isSelected()) {
                // The id box searches both BAID1 and BAID2.
                DbUtil.appendTextSearch(sqlSearch, operator, searchText, new String[]{"BAID1", "BAID2"});
            }
            // Like BAID, the year column takes part only for numeric input.
            if ((yearCheck.isSelected()) && (numericSearch)) {
                DbUtil.appendNumberSearch(sqlSearch, operator, number, new String[]{"BAYEAR"});
            }
            //--- Photo name column -------------------------------------------------
            if (photoNameCheck.isSelected()) {
                DbUtil.appendTextSearch(sqlSearch, operator, searchText, new String[]{"BAPHOTONAME"});
            }
            //--- URL column -------------------------------------------------
            if (urlCheck.isSelected()) {
                DbUtil.appendTextSearch(sqlSearch, operator, searchText, new String[]{"BAURL"});
            }
            //--- Comment column -------------------------------------------------
            if (commentCheck.isSelected()) {
                DbUtil.appendTextSearch(sqlSearch, operator, searchText, new String[]{"BACOMMENT"});
            }
            //--- Created user column -------------------------------------------------
            if (createdUserCheck.isSelected()) {
                DbUtil.appendTextSearch(sqlSearch, operator, searchText, new String[]{"BACRUSER"});
            }
            //--- Changed user column -------------------------------------------------
            if (changedUserCheck.isSelected()) {
                DbUtil.appendTextSearch(sqlSearch, operator, searchText, new String[]{"BACHUSER"});
            }
        } //*** Exits on first error ***********************************
        catch (Exception ex) {
            ex.printStackTrace();
            // As in buildFilterClause, any exception turns the result into "and 0=1".
            sqlSearch = null;
        }
        // If nothing was appended, for example when only the BAID and year boxes are checked and
        // the text is not a number, the result is "and 0=1".
        return ((sqlSearch == null) || (sqlSearch.length() < 1)) ? "and 0=1" : "and (" + sqlSearch + ')';
    }

    /**
     * Handles action events of the filter and search components of this tab.
     *
     * @param event Triggered action event.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        //*** Dispatches action event into Swing thread *************************
        SwingUtilities.invokeLater(new SecondaryActionDispatcher(this, event));
    }

    /**
     * Prints the table.
     *
     * @param format Orientation of the printed table ("printPortrait" or other for landscape).
     */
    final void printTable(String format) {
        //*** Gets application resources **************************************
        AppCore app = AppCore.getInstance();
        // Print settings come from the "OptionsPrinting" section of the options store, with the
        // defaults true for header, true for footer, 100 for scale, 6 for font size and "" for the
        // printer name. One TableReport is built from the current table panel and handed to the
        // print manager.
        OptionsManager options = app.getSettings();
        PrintManager printManager = app.getPrintManager();
        DeployProperties props = app.getDeployProps();
        DbConnectionInfo connectionInfo = dbSession.getDatabase().getConnectionInfo(dbSession);
        //*** Reads print options **********************************************
        int orientation = format.equals("printPortrait") ? 1 : 2;
        boolean header = PrintingOptions.isHeaderIncluded("OptionsPrinting", options.getStore(), true);
        boolean footer = PrintingOptions.isFooterIncluded("OptionsPrinting", options.getStore(), true);
        // The stored scale value is converted by PrintUtil.toScale before it reaches the report.
        float scale = PrintUtil.toScale(PrintingOptions.getScale("OptionsPrinting", options.getStore(), 100));
        String productName = props.getProductName();
        int fontSize = PrintingOptions.getFontSize("OptionsPrinting", options.getStore(), 6);
        // "(%database%)" in the title is replaced by the connection name, with "?" passed to
        // getName as the fallback.
        String title = AppCore.getTextWithArgs(BatterySessionTab.class, "PRINT_TITLE",
                new String[]{"(%database%)"}, new String[]{connectionInfo.getName("?")});
        String total = String.valueOf(tablePanel.getPager().getTotal());
        // For an empty result the first row is printed as 0 instead of the pager's value. For
        // example, with 120 rows and a page from row 51 to 100, from, to and total become "51",
        // "100" and "120".
        String from = String.valueOf(total.equals("0") ? 0 : tablePanel.getPager().getFirstRow());
        String to = String.valueOf(tablePanel.getPager().getLastRow());
        String itemCount = AppCore.getTextWithArgs(BatterySessionTab.class, "PRINT_ITEMS",
                new String[]{"(%from%)", "(%to%)", "(%total%)"}, new String[]{from, to, total});
        // An active search takes precedence over an active filter. Only one of them is added to
        // the item line, with its text in quotes.
        if (tablePanel.isSearchActive()) {
            itemCount += " (" + AppCore.getText(BatterySessionTab.class, "PRINT_SEARCH");
            itemCount += " \"" + tablePanel.getSearchText() + "\")";
        } else if (tablePanel.isFilterActive()) {
            itemCount += " (" + AppCore.getText(BatterySessionTab.class, "PRINT_FILTER");
            itemCount += " \"" + tablePanel.getFilterText() + "\")";
        }
        String printedBy = this.dbSession.getUserName();
        String copyrightText = props.getCopyright().replaceAll("(^Copyright[ ]*)", "");
        BufferedImage imageIcon = ImageUtil.toBufferedImage(ResourceManager.getImage(MainFrame.batteryIcon.toString()));
        String organizationName = props.getOrganizationName();
        // The orientation value, 1 for portrait and 2 otherwise, is narrowed to a byte for the
        // report factory.
        TableReport printedTable = ReportFactory.createTableReport(tablePanel, (byte) orientation, scale, productName,
                fontSize, title, itemCount, printedBy, imageIcon, copyrightText, organizationName, true,
                false, null, null, null, null, null, true);
        String printerName = PrintingOptions.getPrinterName("OptionsPrinting", options.getStore(), "");
        // The configured printer is used only when its name is not blank and
        // PrintManager.printerExists finds it.
        boolean forcedLocal = printerName != null && !printerName.trim().isEmpty()
                && PrintManager.printerExists(printerName, true);
        // Otherwise null is passed in place of a printer object, together with the main window,
        // its docking container, the report and the header and footer flags.
        printManager.print(false, printerName != null && forcedLocal ? PrintManager.findPrinter(printerName) : null,
                app.getMainWindow(), app.getMainWindow().getDockingContainer(), printedTable, header, footer);
    }

    /**
     * Synchronizes the toolbar buttons when the enabled state of a listed button changes.
     *
     * @param event Triggered property change.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        //*** Validates input data *********************************************
        if ((super.getToolbarButtons() == null)
                || !event.getPropertyName().equals("enabled")) {
            // Only "enabled" changes are handled, and only while external toolbar buttons are
            // assigned; every other event returns here.
            return;
        }
        updateButtonStates();
    }

    /**
     * Synchronizes the enabled state of the toolbar buttons with the buttons of the table.
     */
    protected void updateButtonStates() {
        //--- Delete ----------------------------------------------------------
        Component source = super.tablePanel.getToolBar().getActionButton("Delete");
        // For each name, the table's button is the source, and every external button found under
        // that name gets the same enabled state. findButtons may return null, in which case that
        // group is skipped.
        AbstractButton[] buttons = ToolActionSet.findButtons(super.getToolbarButtons(), "Delete");
        if (buttons != null) {
            for (AbstractButton button : buttons) {
                button.setEnabled(source.isEnabled());
            }
        }
        //--- Trash (toolbar "Cut") -------------------------------------------
        source = super.tablePanel.getToolBar().getActionButton("Trash");
        // The table's "Trash" button drives the external buttons named "Cut", which
        // onButtonClicked turns into updateRowState('D').
        buttons = ToolActionSet.findButtons(super.getToolbarButtons(), "Cut");
        if (buttons != null) {
            for (AbstractButton button : buttons) {
                button.setEnabled(source.isEnabled());
            }
        }
        //--- Copy ------------------------------------------------------------
        source = super.tablePanel.getToolBar().getActionButton("Copy");
        buttons = ToolActionSet.findButtons(super.getToolbarButtons(), "Copy");
        if (buttons != null) {
            for (AbstractButton button : buttons) {
                button.setEnabled(source.isEnabled());
            }
        }
        //--- Print -----------------------------------------------------------
        source = super.tablePanel.getToolBar().getActionButton("Print");
        buttons = ToolActionSet.findButtons(super.getToolbarButtons(), "Print");
        if (buttons != null) {
            for (AbstractButton button : buttons) {
                button.setEnabled(source.isEnabled());
            }
        }
        //*** Always enable find action ******************************************
        buttons = ToolActionSet.findButtons(super.getToolbarButtons(), "Find");
        // Find buttons are always enabled, since the Find handler in onButtonClicked does not
        // depend on the selection.
        if (buttons != null) {
            for (AbstractButton button : buttons) {
                button.setEnabled(true);
            }
        }
    }
}
