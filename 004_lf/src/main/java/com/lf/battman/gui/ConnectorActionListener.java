/*
 * Action listener that opens table management for the first connector in the given restore
 * wizard's model, and does nothing when the model holds no connectors.
 */
package com.lf.battman.gui;

import com.lf.commons.db.DbConnection;
import com.lf.commons.wizard.BackupRestoreWizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConnectorActionListener implements ActionListener {

	final BackupRestoreWizard session;
	ConnectorActionListener(BackupRestoreWizard session) {
		this.session = session;
	}	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		DbConnection[] conns = session.getModel().getConnectors();
		if ( (conns == null) || (conns.length < 1) )
			return;
		
		
		AppMenuHandler.manageTables(conns[0], session);
		
	}

}
