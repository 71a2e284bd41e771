/*
 * Row condition that holds only when the row's OGROWSTATE value is "I"; any exception while
 * reading it is printed and counts as no match.
 */
package com.lf.battman.session.tab;

import java.awt.Component;

class InactiveStateChecker implements com.lf.commons.swing.table.RowCondition {
    private BatterySessionTab tab = null;

    InactiveStateChecker(BatterySessionTab owner) {
        super();
        tab = owner;
    }

    public boolean matches(Component c, int row, int column) {
        try {
            // String.valueOf turns a null cell into "null", so a missing state does not match.
            String rowState = String.valueOf(tab.getTablePanel().getValue(row, "OGROWSTATE"));
            if (!rowState.equals("I")) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
