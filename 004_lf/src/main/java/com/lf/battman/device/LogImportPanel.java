/*
 * Shows a modal dialog listing the log files chosen for import, with one row per file giving its
 * dataset count, target database and a status comment, and starts a background import once the
 * user confirms. showImportDialog builds a panel, calls fillRow once per file to grow the shared
 * rows array that FileTableModel reads, and wraps the panel in an OptionDialog. The import button
 * is enabled only when the summed dataset count is at least one. A return value of 1 hands the
 * files, battery map and checkbox state to a LogImporter task run in the docking container.
 */
package com.lf.battman.device;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.battman.data.LogImporter;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.db.Battery;
import com.lf.commons.db.DbConnection;
import com.lf.commons.dialogs.OptionDialog;
import com.lf.commons.docking.files.FileEditorConfig;
import com.lf.commons.gui.ResourceManager;
import com.lf.commons.progress.ProgressWindow;
import com.lf.commons.binding.ConfigBinder;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.OrderedHashtable;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.beans.Beans;
import java.io.File;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

public class LogImportPanel extends JPanel implements ConfigurableUnit {
	
	protected OptionDialog dialog=null;
	
	protected String[] columnNames=null;
	
	@SuppressWarnings("rawtypes")
	protected Class[] columnClasses={Integer.class,String.class,String.class,String.class,String.class};
	
	/**
	 * Starts empty with the width of columnClasses; fillRow adds one row per call.
	 */
	protected Object[][] rows=new Object[0][columnClasses.length];
	
	JTable table;
	
	protected DefaultTreeModel treeModel=null;

	public static void showImportDialog(Component parent,final File[] files,
			OrderedHashtable batteryFiles,Hashtable resources,
			FileEditorConfig config){
		LogImportPanel panel=new LogImportPanel();
		panel.rows=new Object[0][panel.columnClasses.length];
		int rowCount=0;
		for(int i=0;i<files.length;i++){
			// This sums dataset counts rather than rows: a file with a database connection and 5
			// datasets plus a file with no battery gives 5.
			rowCount+=panel.fillRow(i+1,files[i],batteryFiles,resources);
		}
		OptionDialog dialog=OptionDialog.create(
				parent,
				AppCore.getText(LogImportPanel.class,"CUSTOM_TITLE"),
				AppCore.getText(LogImportPanel.class,"CUSTOM_SUBTITLE"),
				AppCore.getText(LogImportPanel.class,"CUSTOM_HINT"),
				panel);
		panel.dialog=dialog;
		dialog.setSize(800,450);
		String sIcon=BattmanResources.oszillographIcon.toString();
		ImageIcon icon=(ImageIcon)ResourceManager.getInstance().request(sIcon);
		dialog.setIconImage(icon.getImage());
		// 27 is the key code for Escape.
		dialog.setCloseKey(27);
		AppCore.getInstance().showAppMenuDialog(dialog);
		dialog.setFlag(AppCore.getText(LogImportPanel.class,"FLAG_TEXT"),true);
		dialog.getOkButton().setText(AppCore.getText(
				LogImportPanel.class,"BUTTON_IMPORT"));
		// Disabled unless at least one dataset can actually be imported, so a list of only invalid
		// files cannot be confirmed.
		dialog.getOkButton().setEnabled(rowCount>=1);
		String unitName="CustomDialogFileLogs";
		// The dialog is registered under this name only while showDialog blocks and is
		// unregistered right after it returns.
		AppCore.registerUnit(unitName,dialog);
		int returnValue=dialog.showDialog();
		AppCore.unregisterUnitByName(unitName);
		// Clears the caller's resources map whatever the outcome; the importer receives only files
		// and batteryFiles.
		resources.clear();
		if(returnValue==1){				
			// The flag checkbox state is read after the dialog has closed and passed through to
			// the importer.
			ProgressWindow task=LogImporter.createImporter(icon,
					null,files,batteryFiles,config,
					dialog.isFlagSelected(),true);
			AppCore.getInstance().getMainWindow().getDockingContainer().runTask(
					task,task.getTitle(),"LogImporterTaskDialog",null);
		}
		
	}
	
	/**
	 * Creates a new LogImportPanel.
	 */
	public LogImportPanel() {
		initUi();
		// In a GUI builder the panel stops here, so columnNames stays null and the table keeps its
		// placeholder model.
		if(Beans.isDesignTime()){
			return;
		}
		AppCore.getTextCount(this,getClass());
		columnNames=new String[]{					
				AppCore.getText(LogImportPanel.class,"COLUMN_NO"),
				AppCore.getText(LogImportPanel.class,"COLUMN_FILE"),
				AppCore.getText(LogImportPanel.class,"COLUMN_DATASETS"),
				AppCore.getText(LogImportPanel.class,"COLUMN_DATABASE"),
				AppCore.getText(LogImportPanel.class,"COLUMN_COMMENT")};
		FileTableModel model=new FileTableModel(this);
		// The model is installed on the Swing event thread, waiting for it if called from another
		// thread, so the width settings below act on the installed model.
		try{
			Runnable r=new SetModelTask(this,model);
			if(SwingUtilities.isEventDispatchThread()){
				r.run();
			}else{
				SwingUtilities.invokeAndWait(r);
			}
		}catch(Exception e){
			// Failures while installing the model are ignored.
		}
		// Indexes 0 to 4 match the five entries of columnClasses and columnNames.
		table.getColumnModel().getColumn(0).setPreferredWidth(30);
		table.getColumnModel().getColumn(1).setPreferredWidth(300);
		table.getColumnModel().getColumn(2).setPreferredWidth(70);
		table.getColumnModel().getColumn(3).setPreferredWidth(150);
		table.getColumnModel().getColumn(4).setPreferredWidth(200);
		table.setShowGrid(true);
		table.getTableHeader().setReorderingAllowed(false);
		table.setRowSelectionAllowed(false);
	}

	public void configureUnit(final String name,final ConfigStore config){
		// Table layout state is loaded and stored under the fixed key "tableFiles".
		ConfigBinder.load(name,config,table,"tableFiles");		
	}

	public void storeUnit(final String name,final ConfigStore config){
		ConfigBinder.store(name,config,table,"tableFiles");		
	}

	public void unitRegistered(final UnitRegistry unit,final String name){
		// Ignore this event.
	}

	public void unitUnregistered(final UnitRegistry unit,final String name){
		// Ignore this event.
	}

	/**
	 * Returns the file's dataset count only when its battery has a database connection, otherwise
	 * 0. No battery gives an empty database cell and COMMENT_INVALID. A battery without a
	 * connection gives COMMENT_INVALID_DB. With a connection, the database name and COMMENT_OK are
	 * shown. For example, a connected file with 12 datasets adds a row and returns 12.
	 */
	public int fillRow(int itemNo,File file,OrderedHashtable batteryFiles,Hashtable resources){
		int count=0;
		rows=(Object[][])ArrayUtil.append(rows,new Object[columnClasses.length]);
		// The row just appended is always the last one.
		int row=rows.length-1;
		rows[row][0]=itemNo;
		rows[row][1]=file.getName();
		Integer resourceCount=(Integer)resources.get(file);
		// A file with no entry in resources shows an empty cell instead of a count.
		rows[row][2]=resourceCount!=null?resourceCount:"";
		Battery nB=(Battery)batteryFiles.get(file);
		if(nB!=null){
			DbConnection dbConn=nB.getConnection();
			String dbName=null;
			if(dbConn!=null){
				dbName=dbConn.getDatabase().getDatabaseName(
						dbConn);
				if(resourceCount!=null){
					count+=resourceCount.intValue();
				}
			}
			rows[row][3]=dbName!=null?dbName:"";
			rows[row][4]=AppCore.getText(LogImportPanel.class,
					(dbName==null)?"COMMENT_INVALID_DB":"COMMENT_OK");
		}else{
			rows[row][3]="";
			rows[row][4]=AppCore.getText(LogImportPanel.class,"COMMENT_INVALID");
		}
		return count;
	}

	/**
	 * Places the table in a scroll pane filling one TableLayout cell; the English headers are
	 * placeholders until the constructor sets a FileTableModel.
	 */
	private void initUi(){
		JScrollPane jScrollPane1 = new JScrollPane();
		table = new JTable();

		this.setBorder(
				BorderFactory
						.createEmptyBorder());
		double borderlayoutF1[][] = {
				{ TableLayout.FILL }, // Columns
				{ TableLayout.FILL } // Rows
		};
		this.setLayout(new TableLayout(borderlayoutF1));

		table
				.setModel(new javax.swing.table.DefaultTableModel(
						new Object[][] {}, new String[] {
								"#",
								"File",
								"Datasets",
								"Database",
								"Comment" }));
		table
				.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		// With auto-resize off, the preferred widths set in the constructor are kept and the
		// scroll pane scrolls horizontally.
		table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		jScrollPane1.setViewportView(table);

		this.add(jScrollPane1, new TableLayoutConstraints(0, 0, 0, 0,
				TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
	}
	
}
