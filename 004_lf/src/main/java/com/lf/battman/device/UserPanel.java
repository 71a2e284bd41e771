/*
 * Shows the user list in a TablePanel and runs its commands against the SYSUSER table. Toolbar and
 * pager events reach actionPerformed, which queues an ActionTask that calls back into
 * openRowDialog, changeStatus, deleteRows, refresh or printTable. The DbConnection in query must
 * be set through setQuery first. initTable builds the DataQuery- and CountQuery-backed model from
 * it once, and the update methods open their own transactional connection from it. showUserDialog
 * wraps a new panel in a blocking dialog.
 */
package com.lf.battman.device;

import com.lf.battman.battery.query.Resolvers;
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
import com.lf.commons.dialog.WindowUtil;
import com.lf.commons.gui.StandardDialog;
import com.lf.commons.ui.options.PrintingOptions;
import com.lf.commons.print.PrintManager;
import com.lf.commons.print.PrintUtil;
import com.lf.commons.report.ReportFactory;
import com.lf.commons.report.TableReport;
import com.lf.commons.table.TableAction;
import com.lf.commons.table.ColumnDefinition;
import com.lf.commons.table.TableDataModel;
import com.lf.commons.table.TablePanel;
import com.lf.commons.table.TableUtil;
import com.lf.commons.table.render.RowStateRenderer;
import com.lf.commons.table.model.DbTableDataModel;
import com.lf.commons.gui.ImageUtil;
import com.lf.commons.gui.ResourceManager;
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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 用户数据表, 显示所有用户, 并可以新增/修改/删除用户;
 */
public class UserPanel extends JPanel implements ConfigurableUnit, ActionListener {

	/**
	 * Column order matters: selected row arrays are read by index, with USLOGIN at index 0, and
	 * DeleteCheck maps them back to names through this array. The last four columns get no header
	 * text.
	 */
	public static final ColumnDefinition[] COLUMNS = new ColumnDefinition[] {                               //列定义
		new ColumnDefinition(AppCore.getText (UserPanel.class, "COLUMN_USLOGIN")  , "USLOGIN"   , true),
		new ColumnDefinition(AppCore.getText (UserPanel.class, "COLUMN_USROWSTATE"), "USROWSTATE", true),
		new ColumnDefinition(AppCore.getText (UserPanel.class, "COLUMN_USNAME")   , "USNAME"    , true),
		new ColumnDefinition(AppCore.getText (UserPanel.class, "COLUMN_USROLE")   , "USROLE"    , true),
		new ColumnDefinition(""                                                 , "USCREATED" , false),
		new ColumnDefinition(""                                                 , "USCRUSER"  , false),
		new ColumnDefinition(""                                                 , "USCHANGED" , false),
		new ColumnDefinition(""                                                 , "USCHUSER"  , false)
	};
	
	/**
	 * Created in buildLayout before any other constructor step, so it is set once construction
	 * returns.
	 */
	TablePanel table;
	
	/**
	 * Set only by showUserDialog; panels created any other way keep null here.
	 */
	protected StandardDialog dialog = null;
	/**
	 * Null until setQuery; initTable, changeStatus, deleteRows and printTable all dereference it,
	 * so setQuery must come before any of them.
	 */
	protected DbConnection query = null;
	
	/**
	 * Constructor.
	 */
	public UserPanel() {
		super();
		buildLayout();
		
		// In a GUI builder only the bare layout is built; texts, icons, actions, columns and pager
		// settings are skipped.
		if(Beans.isDesignTime()) return;
		
		AppCore.getTextCount(this, this.getClass());
		table.setTitle(AppCore.getText (UserPanel.class, "TABLE_TITLE"));
		
		ImageIcon icon = (ImageIcon) ResourceManager.getInstance().request(BattmanResources.userIcon.toString());
		table.setTitleIcon(ImageUtil.scaleIcon(icon, 24));
		// Replaces the table's cut and copy key actions: cut trashes the selection, copy goes to
		// UserCopyAction.
		table.getTable().getActionMap().put("cut" , new com.lf.battman.device.CutAction(this, "cut") );
		table.getTable().getActionMap().put("copy", new UserCopyAction(this, "copy"));
		
		//  **********  边栏 **********
		TableAction buttons[] = new TableAction[] {
			new TableAction("Add"      , AppCore.getText(this.getClass(), "TOOLTIP_ADD"      ), AppCore.getText(this.getClass(), "POPUP_ADD"      )),
			new TableAction("Separator"),
			new TableAction("Edit"     , AppCore.getText(this.getClass(), "TOOLTIP_EDIT"     ), AppCore.getText(this.getClass(), "POPUP_EDIT"     )).withSelectionRule("+"),
			new TableAction("View"     , AppCore.getText(this.getClass(), "TOOLTIP_VIEW"     ), AppCore.getText(this.getClass(), "POPUP_VIEW"     )).withSelectionRule("+"),
			new TableAction("Copy"     , AppCore.getText(this.getClass(), "TOOLTIP_COPY"     ), AppCore.getText(this.getClass(), "POPUP_COPY"     )).withSelectionRule("+"),
			new TableAction("Separator"),
			new TableAction("Active"   , AppCore.getText(this.getClass(), "TOOLTIP_ACTIVE"   ), AppCore.getText(this.getClass(), "POPUP_ACTIVE"   )),
			new TableAction("Inactive" , AppCore.getText(this.getClass(), "TOOLTIP_INACTIVE" ), AppCore.getText(this.getClass(), "POPUP_INACTIVE" )),
			new TableAction("Trash"    , AppCore.getText(this.getClass(), "TOOLTIP_TRASH"    ), AppCore.getText(this.getClass(), "POPUP_TRASH"    )).withSelectionRule("+"),
			new TableAction("Delete"   , AppCore.getText(this.getClass(), "TOOLTIP_DELETE"   ), AppCore.getText(this.getClass(), "POPUP_DELETE"   )).withEnabledFilter(new DeleteCheck(this)),
			new TableAction("Separator"),
			new TableAction("Refresh"  , AppCore.getText(this.getClass(), "TOOLTIP_REFRESH"  ), AppCore.getText(this.getClass(), "POPUP_REFRESH"  )),
			new TableAction("Print"    , AppCore.getText(this.getClass(), "TOOLTIP_PRINT"    ), null, AppCore.getText(this.getClass(), "POPUP_PRINT"    )     , TableUtil.createPrintMenu(table), "printLandscape", "always")
		};
		// Each action name doubles as the command string ActionTask matches. Edit, View, Copy and
		// Trash carry the "+" selection rule, and Delete's enabled state comes from DeleteCheck.
		// Print opens the menu from createPrintMenu, with printLandscape as its default command.
		table.getToolBar().setActions(buttons);
		
		table.setColumns(COLUMNS);
		table.setRowNumbersVisible(true);
		table.setShowRowStates(true);
		table.setColumnRenderer("USROWSTATE", new RowStateRenderer());
		// Fifteen rows per page; the pager's first row, last row and total later feed the printed
		// item range.
		table.getPager().setPageSize(15);
		table.setInputEnabledWhileLoading(false);
	}
	
	/**
	 * 设置数据库连接
	 */
	public void setQuery(DbConnection q) {
		query = q;
		JButton button = (JButton) table.getToolBar().getActionButton("Edit");
		// Users whose role code is 24 get View instead of Edit as the table's default button.
		boolean isUser = ((DatabaseManager) q.getDatabase()).getUserRole(q)==24;
		if(isUser)
			button = (JButton) table.getToolBar().getActionButton("View");
		table.setDefaultButton(button);
		// Builds the data model now if the connection is already open.
		initTable();
	}
	
	/**
	 * 获取数据库连接
	 */
	public DbConnection getQuery() {
		return query;
	}
	
	/**
	 * 初始化表格
	 */
	protected void initTable() {
		// Without a connection no model is built; refresh calls this again, so the model appears
		// on a later call once connected.
		if(!query.isConnected()) return;
		// The model and its two query providers are created only on the first connected call and
		// reused afterwards.
		if(table.getDataModel() == null) {
			DataQuery d = new DataQuery(this); //添加查询
			CountQuery c = new CountQuery(this); //添加查询
			TableDataModel model = new DbTableDataModel(query, c, d); //构造表格模型
			model.setRowMapper(new UserRowMapper(this));
			table.setDataModel(model, null, null, false);
		}
	}
	
	/**
	 * Configure.
	 */
	public void configureUnit(String unitName, ConfigStore c) {
		// Restores stored table settings, loads the data, and then subscribes this panel to
		// toolbar actions and pager events.
		table.configureUnit(unitName, c);
		refresh();
		table.getToolBar().addActionHandler(this);
		table.getPager().addPageListener(this);
	}
	
	public void unitRegistered  (UnitRegistry theUnit, String name) {}
	public void unitUnregistered(UnitRegistry theUnit, String name) {}
	public void storeUnit       (String unitName, ConfigStore c) { table.storeUnit(unitName, c); }
	
	/**
	 * 配置对话框
	 */
	public static void showUserDialog(Component ownerComp, DbConnection q) {
		// Role code 24 also makes the whole table read-only, on top of the View default button
		// chosen in setQuery.
		boolean isUser=((DatabaseManager) q.getDatabase()).getUserRole(q)==24;
		UserPanel up = new UserPanel(); //初始化
		up.setQuery(q);
		up.getTable().setReadOnly(isUser);
		StandardDialog dlg = StandardDialog.create(ownerComp, AppCore.getText (UserPanel.class, "DIALOG_TITLE"), null, null, up);
		up.dialog = dlg;
		Dimension dlgSize=new Dimension(700,500);
		dlg.setSize(dlgSize);
		// Centers on the owner only when it is a Window; any other owner leaves the dialog at its
		// default location.
		if(ownerComp instanceof Window)
			dlg.setLocation(WindowUtil.getCenteredLocation((Window)ownerComp, dlgSize.width, dlgSize.height));
		dlg.setCloseKey(27);
		AppCore.getInstance().showAppMenuDialog((JDialog) dlg);
		dlg.setHelpId(AppCore.getDbString("BATTMAN_HELP_ID_EDIT_USERS"));
		
		dlg.getOkButton().setText(AppCore.getText (UserPanel.class, "BUTTON_CLOSE"));
		// The cancel button is taken out of its container, so the relabeled OK button is the
		// remaining button of the pair.
		dlg.getCancelButton().getParent().remove(dlg.getCancelButton());
		String unitName = "UserCustom";
		// The dialog is registered as unit UserCustom only while it is shown, because showDialog
		// blocks until it closes and the next line unregisters it.
		AppCore.registerUnit(unitName, dlg);
		dlg.getStatusBar().showTimedMessage(AppCore.getText (UserPanel.class, "HINT_DISPLAY"), MessageLevel.INFO, 15000);
		
		int option = dlg.showDialog(); //这一步会阻塞
		AppCore.unregisterUnitByName(unitName);
		// Only a result of 1 posts the saved hint to the main window's status bar.
		if(option == 1) {
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showTimedMessage(AppCore.getText (UserPanel.class, "HINT_SAVED"), MessageLevel.INFO, 15000);
		}
	}
	
	public TablePanel getTable() { return table; }
	
	public void refresh() {
		// Calls initTable first so a model exists if the connection opened after setQuery. It then
		// reloads rows and re-evaluates action states such as DeleteCheck.
		initTable();
		table.refresh();
		table.updateActions();
	}
	
	/**
	 * 添加或修改用户, 或者查看用户信息
	 */
	void openRowDialog(String cmd) {
		// Row ids are the USLOGIN values at index 0 of each selected row.
		Object[][] objs = table.getSelectedRows();
		String[] rowIds = new String[objs.length];
		for(int i=0; i<objs.length; i++)
			rowIds[i] = String.valueOf(objs[i][0]);
		// Editor mode passed to Resolvers.openEditor: 1 for Add, 2 for Edit, 3 for Copy, 4 for
		// View.
		int objType = 2;                   //编辑信息
		if(cmd.equals("Add")) { //添加
			// Adding ignores the selection and passes the single id -1.
			rowIds = new String[] { "-1" };
			objType = 1;
		} else if(cmd.equals("View")) { //查看
			objType = 4;
		} else if(cmd.equals("Copy")) { //拷贝信息
			objType = 3;
		}
		
		// With nothing selected only Add goes on; Edit, View and Copy do nothing.
		if(rowIds.length != 0 || objType == 1) {
			String column = null;
			// The active search text goes to the editor; otherwise column stays null.
			if(table.isSearchActive())
				column = table.getSearchText();
			Vector results = Resolvers.openEditor(rowIds, objType, column);
			// A null or empty result from the editor leaves the table unrefreshed.
			if(results != null && !results.isEmpty()) {
				refresh();
			}
		}
	}
	
	/**
	 * 修改记录状态( A/I/D )
	 */
	protected void changeStatus(char state) {
		// Returns silently when disconnected, with no status message.
		if(!query.isConnected()) return;
		//开启事务
		String schema = query.getDatabaseName();
		// Opens a separate connection for the named schema. Every path after this closes it: the
		// early return below, or the close after the transaction ends.
		Connection conn = query.getDatabase().getConnection(query, schema);
		boolean tOpen = false; int c = 0;
		// If starting the transaction throws, the connection is closed and no row is changed.
		try { tOpen = DbUtil.beginTransaction(conn); }
		catch(Exception e) {
			e.printStackTrace();
			DbUtil.closeConnection(conn);
			return;
		}
		
		boolean success = false;
		try {
			DelimitedList usLoginsString = new DelimitedList(",");
			Object[][] rows = table.getSelectedRows();
			// c is the number of selected rows, shown in the success message, not a count of rows
			// the update reports.
			c = rows.length;
			for(Object[] row : rows)
				usLoginsString.add("'"+ String.valueOf(row[0]).replace("'", "''") +"'");
			String constraints = "where USLOGIN in ("+ usLoginsString.toString() +')';
			
			String printName = query.getQualifiedTableName("SYSUSER");
			// Sets USROWSTATE to the given letter for the matched logins and stamps USCHANGED with
			// the current time and USCHUSER with the connection's user.
			success = DbUtil.updateRowState(conn, query, printName, "SYSUSER", "USROWSTATE", state, 
									                constraints, "USCHANGED", new Date(),
									                             "USCHUSER" , query.getUserName());
		} catch(Exception e) {
			e.printStackTrace();
		}
		// tOpen tells endTransaction whether this method opened the transaction; success decides
		// commit or rollback, and an exception here turns the result into an error.
		try {DbUtil.endTransaction(conn, success, tOpen);}
		catch(Exception e) { success = false; }
		DbUtil.closeConnection(conn);
		
		// Success shows the count for 5 seconds and reloads the table; failure leaves a persistent
		// error message instead.
		if(success) {
			String msg = AppCore.getTextWithArgs(this.getClass(), "SUCCESS_CHANGE", new String[]{"(%count%)"}, new String[]{String.valueOf(c)});
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showTimedMessage(msg, MessageLevel.INFO, 5000);
			refresh();
		} else
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage(AppCore.getText (this.getClass(), "ERROR_CHANGE"), MessageLevel.ERROR);
	}
	
	/**
	 * 彻底删除用户
	 */
	protected void deleteRows() {
		//询问是否删除选中项
		ChoiceDialog dlg = ChoiceDialog.create(AppCore.getInstance().getMainWindow());
		dlg.setMessage(AppCore.getText (this.getClass(), "ASK_DELETE"));
		dlg.setCloseKey(27);
		AppCore.getInstance().showAppMenuDialog((JDialog) dlg);
		dlg.setSize(new Dimension(440,350));
		dlg.setHelpId(CommonsCore.getString("COMMONS_HELP_ID_CHOICE_DIALOG_DELETE"));
		dlg.addButton(AppCore.getText (this.getClass(), "BUTTON_DELETE"));
		dlg.addButton(AppCore.getText (this.getClass(), "BUTTON_DELETE_KEEP"));
		dlg.setMessageType(2);
		dlg.setDefaultButton(1);
		
		AppCore.registerUnit("DeleteUserDialog", dlg);
		int option = dlg.showDialog(); //这一步会阻塞
		AppCore.unregisterUnitByName("DeleteUserDialog");
		// The dialog blocks; any result other than 0 cancels the delete before a connection is
		// opened.
		if(option != 0) return;
		
		//开启事务
		if(!query.isConnected()) return;
		// The confirmation comes before the connection check, so a disconnected panel still shows
		// the dialog and then does nothing.
		String schema = query.getDatabaseName();
		Connection conn = query.getDatabase().getConnection(query, schema);
		boolean tOpen = false; int c = 0;
		// Same transaction handling as changeStatus: a failed begin closes the connection and
		// returns.
		try { tOpen = DbUtil.beginTransaction(conn); }
		catch(Exception e) {
			e.printStackTrace();
			DbUtil.closeConnection(conn);
			return;
		}
		
		boolean success = false;
		try {
			DelimitedList usLoginsString = new DelimitedList(",");
			Object[][] rows = table.getSelectedRows();
			c = rows.length;
			for(Object[] row : rows)
				usLoginsString.add("'"+ String.valueOf(row[0]).replace("'", "''") +"'");
			
			// The delete statement comes from DELETE_QUERY text for this connection. Its
			// %uslogins% is replaced literally, not as a regex, by the quoted, comma-separated
			// logins built above.
			String constraints = AppCore.getDbTextOptional(UserPanel.class, "DELETE_QUERY", query, true);
			constraints = constraints.replace("%uslogins%", usLoginsString.toString());
			
			// Success depends only on this call not failing; an exception leaves success false and
			// the transaction is rolled back below.
			success = DbUtil.executeUpdate(conn, constraints);
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {DbUtil.endTransaction(conn, success, tOpen);}
		catch(Exception e) { success = false; }
		DbUtil.closeConnection(conn);
		
		//删除成功后刷新界面
		if(success) {
			// c again counts the selected rows, inserted in place of (%count%) in the message.
			String msg = AppCore.getTextWithArgs(this.getClass(), "SUCCESS_DELETED", new String[]{"(%count%)"}, new String[]{String.valueOf(c)});
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showTimedMessage(msg, MessageLevel.INFO, 5000);
			refresh();
		} else
			AppCore.getInstance().getMainWindow().getDockingContainer().getStatusBar().showMessage(AppCore.getText (this.getClass(), "ERROR_DELETED"), MessageLevel.ERROR);
	}
	
	/**
	 * 打印表格, 这仅是表格自身的简单打印;
	 */
	final void printTable(String cmd) {
		AppCore ac = AppCore.getInstance();
		OptionsManager opt = ac.getSettings();
		PrintManager printManager = ac.getPrintManager();
		DeployProperties dprop = ac.getDeployProps();
		//数据库连接信息
		DbConnectionInfo connInfo = query.getDatabase().getConnectionInfo(query);
		//打印设置信息
		byte paperOrientation = (byte) (cmd.equals("printPortrait") ? 1 : 2);
		// paperOrientation is 1 for printPortrait and 2 otherwise. Header, footer, scale (default
		// 100) and font size (default 6) are read from the OptionsPrinting section of the
		// settings.
		boolean showPageHeader = PrintingOptions.isHeaderIncluded("OptionsPrinting", opt.getConfig(), true);
		boolean showPageFooter = PrintingOptions.isFooterIncluded("OptionsPrinting", opt.getConfig(), true);
		float paperScaling = PrintUtil.toScale(PrintingOptions.getScale("OptionsPrinting", opt.getConfig(), 100));
		String jobName = dprop.getProductName();
		int fontSize = PrintingOptions.getFontSize("OptionsPrinting", opt.getConfig(), 6);
		//页眉信息
		String page_title = AppCore.getTextWithArgs (this.getClass(), "PRINT_TITLE", new String[]{ "(%database%)" }, new String[]{ connInfo.getName("?") });
		String page_total = String.valueOf(table.getPager().getTotal());
		// The from row is forced to 0 when the total is 0. For example, a total of 40 with rows 16
		// to 30 on the page gives 16, 30 and 40.
		String page_from  = String.valueOf(page_total.equals("0")?0:table.getPager().getFirstRow());
		String page_to    = String.valueOf(table.getPager().getLastRow());
		String page_items = AppCore.getTextWithArgs (this.getClass(), "PRINT_ITEMS" , new String[]{ "(%from%)", "(%to%)", "(%total%)" }, new String[]{ page_from , page_to , page_total });
		//数据信息
		if     (table.isSearchActive()) {
			// Search takes precedence: when both search and filter are active only the search text
			// is printed.
			page_items += " ("+ AppCore.getText(this.getClass(), "PRINT_SEARCH") +" \""+ table.getSearchText() +"\")";
		} else if(table.isFilterActive()) {
			page_items += " ("+ AppCore.getText(this.getClass(), "PRINT_FILTER") +" \""+ table.getFilterText() +"\")";
		}
		//页脚信息
		String page_user = query.getUserName();
		String page_copyright = dprop.getCopyright().replaceAll("(^Copyright[ ]*)", "");
		BufferedImage page_logo = ImageUtil.toBufferedImage( ResourceManager.getImage(MainFrame.batteryIcon.toString()) );
		String page_version = dprop.getVersion();
		//创建打印对象并打印
		TableReport printable = ReportFactory.createTableReport(
			table,
			
			paperOrientation,                     //纸张方向
			paperScaling,                         //缩放比例
			jobName,                              //打印任务名
			fontSize,                             //正文字号大小
			
			page_title,                           //标题
			page_items,                           //条目数
			page_user,
			page_logo,                            //logo
			page_copyright,                       //版权
			page_version,                         //版本
			
			true,
			false,
			null,
			null,
			null,
			null,
			null,
			true
		);
		String printerName = PrintingOptions.getPrinterName("OptionsPrinting", opt.getConfig(), "");
		// A configured printer is used only if its name is non-blank and the printer exists;
		// otherwise null is passed as the printer.
		boolean loadOk = printerName != null && (!printerName.trim().isEmpty()) && PrintManager.printerExists(printerName, true);
		printManager.print(false, (printerName != null && loadOk)?PrintManager.findPrinter(printerName):null, ac.getMainWindow(), ac.getMainWindow().getDockingContainer(), printable, showPageHeader, showPageFooter);
	}
	
	/**
	 * 初始化内部组件
	 */
	private void buildLayout() {
		// The table is created first because the constructor configures it right after this method
		// returns.
		table = new TablePanel();
		
		this.setBorder(BorderFactory.createEmptyBorder());
		double size[][] =
			{{-1},  // Columns
			{-1}}; // Rows
		// -1 is TableLayout's fill size, so the single cell and the table in it take all of the
		// panel's space.
		this.setLayout(new TableLayout(size));
		TableLayoutConstraints constAppInfo = new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL);
		this.add(table, constAppInfo);
	}
	
	public void actionPerformed(ActionEvent e) {
		// Defers the command to the event queue, so it runs on the event dispatch thread after the
		// current event has finished.
		javax.swing.SwingUtilities.invokeLater(new ActionTask(this, e));
	}
	
}
