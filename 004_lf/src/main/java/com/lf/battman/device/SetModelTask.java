/*
 * Runnable that sets a LogImportPanel's table model, letting the constructor run this on the event
 * thread.
 */
package com.lf.battman.device;

import javax.swing.table.TableModel;

class SetModelTask implements Runnable{
	
	final TableModel model;
	
	final LogImportPanel panel;
	
	SetModelTask(LogImportPanel panel,TableModel model){
		this.panel=panel;
		this.model=model;
	}
	
	public void run(){
		panel.table.setModel(model);
	}

}
