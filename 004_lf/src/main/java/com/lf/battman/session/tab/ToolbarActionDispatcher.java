/*
 * Runnable that maps one toolbar ActionEvent to a MeasurementTab operation by its action command.
 * The commands cover opening in a mode, marking rows 'A', 'I' or 'D', delete confirmation, refresh
 * and printing.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

class ToolbarActionDispatcher implements Runnable { 

	final ActionEvent evt;

	final MeasurementTab owner;
	
	ToolbarActionDispatcher(MeasurementTab owner, ActionEvent evt) { 
		this.owner = owner;
		this.evt = evt;
	}

	public void run() {
		String action = evt.getActionCommand();
		Object source = evt.getSource();
		if ( action.equals("Add") || action.equals("Edit") || action.equals("View") || action.equals("Copy")) { 
			owner.openSelected(action);
		}
		else 
			if ( action.equals("Active") ) { 
				owner.markRows('A');
			}
			else 
				if ( action.equals("Inactive") )
					owner.markRows('I');
				else
					if ( action.equals("Trash") )
						owner.markRows('D');
					else
						if (action.equals("Delete") )
							owner.confirmDelete();
						else
							if (action.equals("Refresh") ) {
							    owner.refresh();
							}
							else
								if ( action.equals("printPortrait") || action.equals("printLandscape"))
									owner.print(action);
								else
									if ( source == owner.getTablePanel().getRowStateSelector()) { 
										owner.refresh();
									}
	}
	
}
