package com.lf.battman.session.tab;

import com.lf.commons.browser.RowBrowser;
import com.lf.commons.browser.RowMap;
import com.lf.commons.browser.SelectionRule;

import java.awt.Component;

class TrashedDeviceRowsRule implements SelectionRule { 

	final LocationSessionTab owner;
	
	TrashedDeviceRowsRule(LocationSessionTab owner) {
		this.owner = owner;
	}

	/**
	 *  A toolbar button should only be visible/enabled, if some selected rows have 'TRASHED_D'
	 *  state, and if all the other selected rows also have identical state. 
	 */
	public boolean accepts(Component component) {
		RowBrowser browser = (RowBrowser)component;
		Object[][] rows = browser.getSelectedRows();
		boolean hasRows = rows.length >=1;
		for (Object[] row: rows)  {
			if ( !RowMap.toMap(row,LocationSessionTab.columns).get("LOROWSTATE").equals("D") )
				return false;
		}
		return hasRows;
	}
}
