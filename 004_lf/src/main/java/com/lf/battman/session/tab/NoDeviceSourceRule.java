package com.lf.battman.session.tab;

import com.lf.commons.browser.RowBrowser;
import com.lf.commons.browser.RowMap;
import com.lf.commons.browser.SelectionRule;

import java.awt.Component;

class NoDeviceSourceRule implements SelectionRule { 
    
	final MeasurementTab owner;
	
	NoDeviceSourceRule(MeasurementTab owner) {
	    this.owner = owner;
	}

    /**
     *  A toolbar button should only be visible/enabled, if some rows are selected
     *  and none of them has the source 'DEV'. 
     */
    public boolean accepts(Component component) {
        RowBrowser browser = (RowBrowser)component;
        Object[][] rows = browser.getSelectedRows();
        boolean hasRows = rows.length >=1;
        for (Object[] row: rows)  {
            if ( RowMap.toMap(row,MeasurementTab.columns).get("MXSOURCE").equals("DEV") )
                return false;
        }
        return hasRows;        
    }
}
