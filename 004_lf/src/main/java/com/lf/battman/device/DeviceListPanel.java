/*
 * Shows devices in a paged, searchable Swing table fed from the database, and drives the edit,
 * status, delete and print operations on them. Toolbar and pager events reach actionPerformed,
 * which queues an ActionDispatcher on the event thread. That dispatcher calls runAction,
 * changeStatus, deleteSelected, reload or printTable, and each of these reads the current
 * selection from the shared table field. setDatabase must come before configureUnit or reload,
 * because setupDataSource dereferences dataSource and builds the table model only on the first
 * call made while connected. Status changes and deletes each run in one transaction and then
 * reload, so the table shows the new state.
 */
package com.lf.battman.device;

import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.battman.battery.query.MxDataDao;
import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.battman.core.DatabaseManager;
import com.lf.battman.core.OptionsManager;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.core.CommonsCore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.DbConnectionInfo;
import com.lf.commons.db.DbUtil;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.gui.StandardDialog;
import com.lf.commons.dialog.WindowUtil;
import com.lf.commons.ui.options.PrintingOptions;
import com.lf.commons.report.ReportFactory;
import com.lf.commons.report.TableReport;
import com.lf.commons.print.PrintManager;
import com.lf.commons.print.PrintUtil;
import com.lf.commons.table.ColumnDefinition;
import com.lf.commons.table.TableDataModel;
import com.lf.commons.table.TablePanel;
import com.lf.commons.table.TableUtil;
import com.lf.commons.table.TableAction;
import com.lf.commons.table.model.DbTableDataModel;
import com.lf.commons.table.render.RowStateRenderer;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.gui.editor.ConditionalCellEditor;
import com.lf.commons.gui.status.MessageLevel;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.util.DelimitedList;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.sql.Connection;
import java.util.Date;
import java.util.Vector;

import javax.print.PrintService;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DeviceListPanel extends JPanel implements ConfigurableUnit, ActionListener{
	
	/**
	 * Column order must match the positions RowMapper fills, while DeletableCheck and
	 * InactiveCheck read values by key name. The last six entries have empty headers and false as
	 * their third argument. They still hold the audit fields and OGID/OGROWSTATE that RowMapper
	 * and InactiveCheck use.
	 */
	public static final ColumnDefinition[] COLUMNS = {
			new ColumnDefinition(AppCore.getText(DeviceListPanel.class,"COLUMN_DVID"),             "DVID", true),
			new ColumnDefinition(AppCore.getText(DeviceListPanel.class,"COLUMN_DVROWSTATE"),       "DVROWSTATE", true),
			new ColumnDefinition(AppCore.getText(DeviceListPanel.class,"COLUMN_DVNAME"),           "DVNAME", true),
			new ColumnDefinition(AppCore.getText(DeviceListPanel.class,"COLUMN_OGNAME"),           "OGNAME", true),
			new ColumnDefinition(AppCore.getText(DeviceListPanel.class,"COLUMN_DVTYPE"),           "DVTYPE", true),
			new ColumnDefinition(AppCore.getText(DeviceListPanel.class,"COLUMN_DVCOMMENT"),        "DVCOMMENT", true),
			new ColumnDefinition("",                                                             "DVCREATED", false),
			new ColumnDefinition("",                                                             "DVCRUSER", false),
			new ColumnDefinition("",                                                             "DVCHANGED", false),
			new ColumnDefinition("",                                                             "DVCHUSER", false),
			new ColumnDefinition("",                                                             "OGID", false),
			new ColumnDefinition("",                                                             "OGROWSTATE", false)
	};
	
	/**
	 * Created in initLayout and shared with every helper in this package; they reach the
	 * selection, pager and cell values through this field.
	 */
	TablePanel table;
	protected StandardDialog dialog = null;
	
	
	
	
	
	/**
	 * Stays null until setDatabase; each method that reaches the database dereferences it without
	 * a null check.
	 */
	protected DbConnection dataSource = null;
	/**
	 * The layout is built first, so at design time the table still exists. The early return then
	 * skips the texts, icons, actions and column setup.
	 */
	public DeviceListPanel() {
		initLayout();
		
		if(Beans.isDesignTime())
			return;
		
		AppCore.getTextCount(this, getClass());
		
		table.setTitle(AppCore.getText(DeviceListPanel.class, "TABLE_TITLE"));
		ImageIcon icon = (ImageIcon) ResourceManager.getInstance().request(BattmanResources.mdaIcon.toString());
		table.setTitleIcon(ImageUtil.scaleIcon(icon, 24));
		
		// replace clipboard behaviour
		table.getTable().getActionMap().put("cut", new TrashAction(this, "cut"));
		table.getTable().getActionMap().put("copy", new CopyAction(this, "copy"));
		
		DeletableCheck isDeletable = new DeletableCheck(this);
		
		// Each action name is also the command ActionDispatcher matches. Delete is gated by
		// DeletableCheck, so it stays disabled unless every selected row is already trashed. Print
		// passes printLandscape, one of the two commands printTable accepts.
		table.getToolBar().setActions(new TableAction[]{
				new TableAction("Add", AppCore.getText(getClass(), "TOOLTIP_ADD"), AppCore.getText(getClass(), "POPUP_ADD")),
				new TableAction("Separator"),
				new TableAction("Edit", AppCore.getText(getClass(), "TOOLTIP_EDIT"), AppCore.getText(getClass(), "POPUP_EDIT")).withSelectionRule("+"),
				new TableAction("View", AppCore.getText(getClass(), "TOOLTIP_VIEW"), AppCore.getText(getClass(), "POPUP_VIEW")).withSelectionRule("+"),
				new TableAction("Copy", AppCore.getText(getClass(), "TOOLTIP_COPY"), AppCore.getText(getClass(), "POPUP_COPY")).withSelectionRule("+"),
				new TableAction("Separator"),
				new TableAction("Active", AppCore.getText(getClass(), "TOOLTIP_ACTIVE"), AppCore.getText(getClass(), "POPUP_ACTIVE")),
				new TableAction("Inactive", AppCore.getText(getClass(), "TOOLTIP_INACTIVE"), AppCore.getText(getClass(), "POPUP_INACTIVE")),
				new TableAction("Trash", AppCore.getText(getClass(), "TOOLTIP_TRASH"), AppCore.getText(getClass(), "POPUP_TRASH")).withSelectionRule("+"),
				new TableAction("Delete", AppCore.getText(getClass(), "TOOLTIP_DELETE"), AppCore.getText(getClass(), "POPUP_DELETE")).withEnabledFilter(isDeletable),
				new TableAction("Separator"),
				new TableAction("Refresh", AppCore.getText(getClass(), "TOOLTIP_REFRESH"), AppCore.getText(getClass(), "POPUP_REFRESH")),
				new TableAction("Print", AppCore.getText(getClass(), "TOOLTIP_PRINT"), null, AppCore.getText(getClass(), "POPUP_PRINT"), TableUtil.createPrintMenu(table), "printLandscape", "always"),
				
		});
		
		table.setColumns(COLUMNS);
	
		table.setSearchable(true);
		table.setShowRowStates(true);
		
		// cell renderer
		RowStateRenderer grow = new RowStateRenderer();
		table.setColumnRenderer("DVROWSTATE", grow);
		
		// OGID Binding
		ConditionalCellEditor ogNameEditor = new ConditionalCellEditor();
		// Organization names are editable only in rows whose organization state is inactive, as
		// decided by InactiveCheck.
		table.setColumnEditor("OGNAME", ogNameEditor);
		ogNameEditor.setEditableCondition(new InactiveCheck(this));
		
		
		// Shows fifteen rows per page. Auto-refresh is off, so this panel reloads explicitly
		// through reload() after pager events and after changes.
		table.getPager().setPageSize(15);
		table.setAutoRefresh(false);
	}
	
	
	
	
	/**
	 * Chooses the table's default button: Edit normally, and View when the user role reported for
	 * this connection is 24. setupDataSource then builds the data model, but only if the
	 * connection is already up.
	 */
	public void setDatabase(DbConnection dataSource) {
		this.dataSource = dataSource;
		JButton edit = (JButton) table.getToolBar().getActionButton("Edit");
		boolean readOnly = ((DatabaseManager) dataSource.getDatabase()).getUserRole(dataSource) == 24;
		
		if(readOnly)
			edit = (JButton) table.getToolBar().getActionButton("View");
		
		table.setDefaultButton(edit);
		
		setupDataSource();
	}
	public DbConnection getDatabase() {
		return dataSource;
	}
	
	
	
	
	
	/*
	 * 
	 * Dao Handling
	 * 
	 */
	protected void setupDataSource(){
		// While disconnected nothing is built, and once a model exists later calls leave it
		// untouched. The query providers and row mapper are therefore wired only on the first
		// connected call.
		if(!dataSource.isConnected())
			return;
		
		if(table.getDataModel() == null){
			DataQueryProvider dataGetter = new DataQueryProvider(this);
			CountQueryProvider countGetter = new CountQueryProvider(this);
			
			TableDataModel dao = new DbTableDataModel(dataSource, countGetter, dataGetter);
			
			OgNameHandler ogNameHandler = new OgNameHandler(this);
 
			dao.setRowMapper(new RowMapper(this, ogNameHandler));
			table.setDataModel(dao, null, null, false);
		}
	}
	
	/**
	 * Restores the stored table settings and loads the data. Only after that does it register this
	 * panel for toolbar and pager events.
	 */
	public void configureUnit(String element, ConfigStore cnf) {
		table.configureUnit(element, cnf);
		reload();
		
		table.getToolBar().addActionHandler(this);
		table.getPager().addPageListener(this);
	}
	
	public void storeUnit(String element, ConfigStore cnf) {
		table.storeUnit(element, cnf);
	}
	public void unitRegistered(UnitRegistry unit, String id) {};
	public void unitUnregistered(UnitRegistry unit, String id) {};
	
	
	
	/**
	 * Refreshes the rows first and then the toolbar, so enabled checks such as DeletableCheck
	 * evaluate the new row states.
	 */
	public void reload(){
		setupDataSource();
		table.refresh();
		table.updateActions(); // reload toolbar-status
	}
	
	
	
	
	
	/**
	 * Creates a fresh panel for the given connection and shows it in a dialog whose showDialog
	 * call returns only when the dialog closes. A user role of 24 also makes the table read-only.
	 */
	public static void showDialog(Component co, DbConnection db){
		boolean readOnly = ((DatabaseManager) db.getDatabase()).getUserRole(db) == 24;
		
		DeviceListPanel dlp = new DeviceListPanel();
		dlp.setDatabase(db);
		
		dlp.getTable().setReadOnly(readOnly);
		
		StandardDialog dialog = StandardDialog.create(co, AppCore.getText(DeviceListPanel.class, "DIALOG_TITLE"), null, null, dlp);
		dlp.dialog = dialog;
		
		// The 860x500 dialog is centred on the owner only when the owner is a Window; otherwise
		// its location is left as created.
		Dimension size = new Dimension(860, 500);
		dialog.setSize(size);
		if(co instanceof Window)
			dialog.setLocation(WindowUtil.getCenteredLocation((Window) co, size.width, size.height));
		
		dialog.setIconImage(((ImageIcon) ResourceManager.getInstance().request(BattmanResources.mdaIcon.toString())).getImage());
		// 27 is the Escape key code, so Escape closes the dialog.
		dialog.setCloseKey(27);
		
		AppCore.getInstance().showAppMenuDialog(dialog);
		dialog.setHelpId(AppCore.getDbString("BATTMAN_HELP_ID_EDIT_DEVICES"));
		
		// Relabels OK as the close button and removes Cancel, leaving a single button.
		dialog.getOkButton().setText(AppCore.getText(DeviceListPanel.class, "BUTTON_CLOSE"));
		dialog.getCancelButton().getParent().remove(dialog.getCancelButton());
		
		
		boolean dataUpdated = false;
		String did = "DeviceCustom";
		// The dialog is registered under "DeviceCustom" only while it is shown, and unregistered
		// as soon as showDialog returns.
		AppCore.registerUnit(did, dialog);
		int retVal = dialog.showDialog();
		AppCore.unregisterUnitByName(did);
		if(retVal == 1)
			dataUpdated = true;
	}

	
	// called by the table actions
	void runAction(String action){
		// Collects the DVID from column 0 of each selected row. For example, Edit with selected
		// DVIDs 5 and 9 passes {"5","9"} in mode 2.
		String[] dvids;
		Object[][] data = table.getSelectedRows();
		
		dvids = new String[data.length];
		
		for(int xi= 0; xi<data.length; ++ xi)
			dvids[xi] = String.valueOf(data[xi][0]);
		
		// Mode mapping: Add uses the single id "-1" with mode 1, View uses 4, Copy uses 3, and
		// Edit keeps 2.
		int mode = 2;
		if(action.equals("Add")){
			dvids = new String[]{"-1"};
			mode = 1;
		}
		else if(action.equals("View")){
			mode = 4;
		}
		else if(action.equals("Copy")){
			mode = 3;
		}
		
		// With no rows selected, only Add continues; every other action returns here.
		if(dvids.length == 0 && mode != 1)
			return;
		
		String tableEntryType = null;
		// An active search text is handed to the device dialog; otherwise null is passed.
		if(table.isSearchActive())
			tableEntryType = table.getSearchText();
		
		// The table reloads only when the dialog returns a non-empty list of changed devices.
		Vector<String> changedDevices = DeviceDialogs.editDeviceRecord(dataSource, dvids, mode, tableEntryType);
		if(changedDevices != null && !changedDevices.isEmpty())
			reload();
	}
	
	/**
	 * Sets DVROWSTATE to newStatus for every selected device in one statement, and stamps
	 * DVCHANGED with the current time and DVCHUSER with the connection user. For example,
	 * selecting DVIDs 3 and 8 builds "where DVID in (3,8)".
	 */
	protected void changeStatus(char newStatus){
		if(!dataSource.isConnected())
			return;
		
		String ds = dataSource.getDatabaseName();
		Connection conn = dataSource.getDatabase().getConnection(dataSource, ds);
		
		boolean success = false;
		int total = 0;

		boolean autoCommit;
		try {
			// beginTransaction returns the previous auto-commit mode, which is later passed back
			// to endTransaction. If beginTransaction fails, the connection is closed and nothing
			// changes.
			autoCommit = DbUtil.beginTransaction(conn);
		} catch (Exception e2) {
			e2.printStackTrace();
			DbUtil.closeConnection(conn);
			return;
		}
		try{
			
			DelimitedList sb = new DelimitedList(",");
			Object[][] dvids = table.getSelectedRows();
			total = dvids.length;
			for(Object[] dvid: dvids)
				sb.add(String.valueOf(dvid[0]));
			
			String where = "where DVID in (" + sb.toString() + ')';
			// ds is reused here to hold the qualified DEVICE table name passed to updateRowState.
			ds = dataSource.getQualifiedTableName("DEVICE");

			success = DbUtil.updateRowState(conn, dataSource, ds, "DEVICE", "DVROWSTATE", newStatus, where, "DVCHANGED", new Date(), "DVCHUSER", dataSource.getUserName());
		}catch(Exception ex){}
		try{
			// endTransaction receives the success flag and the saved auto-commit mode. An
			// exception here turns the outcome into the error message.
			DbUtil.endTransaction(conn, success, autoCommit);
		}catch(Exception ex){ success = false; }
		DbUtil.closeConnection(conn);
		
		// On success the status bar shows the changed count for 5000 ms and the table reloads. On
		// failure it shows an error and the rows stay as they were.
		if(success){
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage(
				AppCore.getTextWithArgs(getClass(), "SUCCESS_CHANGE", new String[]{"(%count%)"}, new String[]{String.valueOf(total)}),
				MessageLevel.INFO, 5000
			);
			reload();
		}
		else{ AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage(
				AppCore.getText(getClass(), "ERROR_CHANGE"),
				MessageLevel.ERROR
		);}
	}
	
	/**
	 * Asks for confirmation first. It then runs the two MxDataDao update queries and DELETE_QUERY,
	 * in that order and in one transaction. Each query has %dvids% replaced by the comma-joined
	 * selected DVIDs.
	 */
	protected void deleteSelected(){
		ChoiceDialog confirm = ChoiceDialog.create(AppCore.getInstance().getMainWindow());
		confirm.setMessage(AppCore.getText(getClass(), "ASK_DELETE"));
		confirm.setCloseKey(27);
		AppCore.getInstance().showAppMenuDialog(confirm);
		confirm.setSize(new Dimension(440, 350));
		confirm.setHelpId(CommonsCore.getString("COMMONS_HELP_ID_CHOICE_DIALOG_DELETE"));
		confirm.addButton(AppCore.getText(getClass(), "BUTTON_DELETE"));
		confirm.addButton(AppCore.getText(getClass(), "BUTTON_DELETE_KEEP"));
		confirm.setMessageType(2);
		// Index 1, the second added button, is the default; only result 0, the first added button,
		// leads to deletion.
		confirm.setDefaultButton(1);
		
		
		boolean doDelete = false;
		
		String lid = "DeleteDeviceDialog";
		AppCore.registerUnit(lid, confirm);
		int result = confirm.showDialog();
		AppCore.unregisterUnitByName(lid);
		if(result == 0)
			doDelete = true;
		
		if(!doDelete)
			return;
		
		
		
		// The connection is checked only after the user confirms, so the dialog appears even when
		// disconnected.
		if(!dataSource.isConnected())
			return;
		
		String ds = dataSource.getDatabaseName();
		Connection conn = dataSource.getDatabase().getConnection(dataSource, ds);
		
		boolean success = false;
		int total = 0;

		boolean autoCommit;
		try {
			autoCommit = DbUtil.beginTransaction(conn);
		} catch (Exception e2) {
			e2.printStackTrace();
			DbUtil.closeConnection(conn);
			return;
		}
		try{
			
			DelimitedList sb = new DelimitedList(",");
			Object[][] dvids = table.getSelectedRows();
			total = dvids.length;
			for(Object[] dvid: dvids)
				sb.add(String.valueOf(dvid[0]));
			
			
			String query = AppCore.getDbTextOptional(MxDataDao.class, "UPDATE_QUERY_MXRAWDATA_MRDVID", dataSource, true);
			query = query.replaceAll("(%dvids%)", sb.toString());
			// The results are combined with &=, so any single failing statement makes the whole
			// transaction report failure.
			success = DbUtil.execute(conn, query);
			
			query = AppCore.getDbTextOptional(MxDataDao.class, "UPDATE_QUERY_MXDATA_MXDVID", dataSource, true);
			query = query.replaceAll("(%dvids%)", sb.toString());
			success &= DbUtil.execute(conn, query);
			
			query = AppCore.getDbTextOptional(DeviceListPanel.class, "DELETE_QUERY", dataSource, true);
			query = query.replaceAll("(%dvids%)", sb.toString());
			success &= DbUtil.execute(conn, query);
		}catch(Exception ex){}
		try{
			// As in changeStatus, the outcome is passed to endTransaction, and an exception there
			// is reported as a failed delete.
			DbUtil.endTransaction(conn, success, autoCommit);
		}catch(Exception ex){ success = false; }
		DbUtil.closeConnection(conn);
		
		// On success the deleted count is shown for 5000 ms and the table reloads; otherwise an
		// error message appears.
		if(success){
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage(
				AppCore.getTextWithArgs(getClass(), "SUCCESS_DELETED", new String[]{"(%count%)"}, new String[]{String.valueOf(total)}),
				MessageLevel.INFO, 5000
			);
			reload();
		}
		else{ AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage(
				AppCore.getText(getClass(), "ERROR_DELETED"),
				MessageLevel.ERROR
		);}
	}
	
	/**
	 * Builds a table report from the stored printing options and the pager's current row range,
	 * then hands it to the application's print manager.
	 */
	final void printTable(String orientationS){
		AppCore app = AppCore.getInstance();
		OptionsManager m = app.getSettings();
		PrintManager printManager = app.getPrintManager();
		DeployProperties sysInfo = app.getDeployProps();
		
		DbConnectionInfo info = dataSource.getDatabase().getConnectionInfo(dataSource);
		
		// Only "printPortrait" gives orientation 1; any other command, including "printLandscape",
		// gives 2.
		int orientation = orientationS.equals("printPortrait") ? 1 : 2;
		boolean printHeader = PrintingOptions.isHeaderIncluded("OptionsPrinting", m.getConfig(), true);
		boolean printFooter = PrintingOptions.isFooterIncluded("OptionsPrinting", m.getConfig(), true);
		float zoom = PrintUtil.toScale(PrintingOptions.getScale("OptionsPrinting", m.getConfig(), 100));
		String jobName = sysInfo.getProductName();
		int fontSize =  PrintingOptions.getFontSize("OptionsPrinting", m.getConfig(), 6);
		
		String title = AppCore.getTextWithArgs(getClass(), "PRINT_TITLE", new String[]{"(%database%)"}, new String[]{info.getDatabaseName("?")});
		String total = String.valueOf(table.getPager().getTotal());
		// With an empty result the first row prints as 0. The range then reads as 0 to the pager's
		// last row of 0, instead of starting at the pager's first row.
		String firstRowNum = String.valueOf(total.equals("0") ? 0 : table.getPager().getFirstRow());
		String lastRowNum = String.valueOf(table.getPager().getLastRow());
		
		String pageRangeString = AppCore.getTextWithArgs(getClass(), "PRINT_ITEMS",
				new String[]{"(%from%)", "(%to%)", "(%total%)"}
				, new String[]{firstRowNum, lastRowNum, total});
		
		
		// filter/search
		if(table.isSearchActive()){
			pageRangeString += " ("+AppCore.getText(getClass(),"PRINT_SEARCH");
			pageRangeString += " \"" + table.getSearchText() + "\")";
		}
		else if(table.isFilterActive()){
			pageRangeString += " ("+AppCore.getText(getClass(),"PRINT_FILTER");
			pageRangeString += " \"" + table.getFilterText() + "\")";
		}
		
		String userName = dataSource.getUserName();
		String copyright = sysInfo.getCopyright().replaceAll("(^Copyright[ ]*)", "");
		BufferedImage appIcon = ImageUtil.toBufferedImage(
				ResourceManager.getImage(MainFrame.batteryIcon.toString()));
		
		String footer = sysInfo.getFooter();
		
		
		// get a printable
		TableReport printable = ReportFactory.createTableReport(table,
			(byte) orientation, 
			zoom, 
			jobName, 
			fontSize, 
			title, 
			pageRangeString, 
			userName, 
			appIcon, 
			copyright, 
			footer, 
			true,
			false,
			null,
			null,
			null,
			null,
			null,
			true);
		
		// print with fixed printer only if the printer exists
		String fixedPrinterName = PrintingOptions.getPrinterName("OptionsPrinting", m.getConfig(), "");
		PrintService ps = null;
		// A missing or blank printer name leaves ps null. A named printer is looked up only when
		// printerExists confirms it; otherwise ps also stays null.
		boolean showPrinterDialog = fixedPrinterName == null || fixedPrinterName.trim().isEmpty();
		if(!showPrinterDialog && PrintManager.printerExists(fixedPrinterName, true))
			ps = PrintManager.findPrinter(fixedPrinterName);
		
		
		printManager.print(
				false, 
				ps,
				app.getMainWindow(), 
				app.getMainWindow().getDockingContainer(), 
				printable, 
				printHeader, 
				printFooter);
	}
	
	
	
	public TablePanel getTable(){
		return table;
	}
	
	

	/**
	 * A single-cell TableLayout with FILL in both directions makes the table take up the whole
	 * panel.
	 */
	private void initLayout() {
		table = new TablePanel();
		
		setBorder(BorderFactory.createEmptyBorder());
		double size[][] =
			{{TableLayout.FILL},  // Columns
			{TableLayout.FILL}}; // Rows
		setLayout(new TableLayout(size));

		add(table, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// invokeLater lets the current event finish before the chosen operation runs, since that
		// operation may open dialogs or query the database.
		SwingUtilities.invokeLater(new ActionDispatcher(this, e));
	}
}
