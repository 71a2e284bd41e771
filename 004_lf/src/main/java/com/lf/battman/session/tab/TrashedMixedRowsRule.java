package com.lf.battman.session.tab;

import com.lf.commons.table.TablePanel;
import com.lf.commons.table.TableUtil;
import com.lf.commons.table.EnabledCheck;

import java.awt.Component;

class TrashedMixedRowsRule implements EnabledCheck { 
    
	final MeasurementTab owner;
	
	TrashedMixedRowsRule(MeasurementTab owner) {
	    this.owner = owner;
	}

    /**
     *  A toolbar button should only be visible/enabled, if some selected rows have 'TRASHED_D'
     *  state, and if all the other selected rows also have identical state. 
     */
    public boolean isEnabled(Component component) {
        TablePanel browser = (TablePanel)component;
        Object[][] rows = browser.getSelectedRows();
        boolean hasRows = rows.length >=1;
        for (Object[] row: rows)  {
            if ( !TableUtil.toMap(row,MeasurementTab.columns).get("MXROWSTATE").equals("D") )
                return false;
        }
        return hasRows;
    }
}
