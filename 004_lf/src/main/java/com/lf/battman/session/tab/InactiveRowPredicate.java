/*
 * Row condition for MeasurementTab's table that matches a row when its MYROWSTATE column holds
 * "I".
 */
package com.lf.battman.session.tab;

import com.lf.commons.swing.table.RowCondition;

import java.awt.Component;

class InactiveRowPredicate implements RowCondition { 
       
    final MeasurementTab owner;
    
    InactiveRowPredicate(MeasurementTab owner) {
        this.owner = owner;
    }

    public boolean matches(Component component, int numRow, int viewRow) {
        try {
            // A null cell becomes the text "null" and does not match; any lookup error is printed
            // and counts as no match.
            String rowstate = String.valueOf(owner.getTablePanel().getValue(numRow,"MYROWSTATE"));
            return rowstate.equals("I") ? true : false;
        }
        catch(Exception er) {
            er.printStackTrace();
            return false;
        }
    }
}
