package com.lf.battman.session.tab;

import com.lf.commons.table.TablePanel;
import com.lf.commons.table.TableUtil;
import com.lf.commons.table.EnabledCheck;

import java.awt.Component;

class NoDeviceSourceRule implements EnabledCheck { 
    
	final MeasurementTab owner;
	
	NoDeviceSourceRule(MeasurementTab owner) {
	    this.owner = owner;
	}

    /**
     *  A toolbar button should only be visible/enabled, if some rows are selected
     *  and none of them has the source 'DEV'. 
     */
    public boolean isEnabled(Component component) {
        TablePanel browser = (TablePanel)component;
        Object[][] rows = browser.getSelectedRows();
        boolean hasRows = rows.length >=1;
        for (Object[] row: rows)  {
            if ( TableUtil.toMap(row,MeasurementTab.columns).get("MXSOURCE").equals("DEV") )
                return false;
        }
        return hasRows;        
    }
}
