/*
 * Read-only Swing table model that reads column names, classes and cells straight from a
 * LogImportPanel's arrays on every call, so replacing those arrays changes what the table shows.
 */
package com.lf.battman.device;

import javax.swing.table.AbstractTableModel;

class FileTableModel extends AbstractTableModel{
	
	final LogImportPanel panel;
	
	FileTableModel(LogImportPanel panel){
		this.panel=panel;
	}

	public int getColumnCount(){
		return panel.columnNames.length;
	}

	public String getColumnName(int index){
		return panel.columnNames[index];
	}

	public Class getColumnClass(int index){
		return panel.columnClasses[index];
	}

	public int getRowCount(){
		return panel.rows.length;
	}

	/**
	 * Here x is the row index and y the column index.
	 */
	public Object getValueAt(int x,int y){
		return panel.rows[x][y];
	}

	public void setValueAt(Object val,int x,int y){
		panel.rows[x][y]=val;
	}

	public boolean isCellEditable(final int x,final int y){
		return false;
	}

}
