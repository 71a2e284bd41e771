/*
 * Enables an action on a TablePanel only when at least one row is selected and every selected row
 * has BAROWSTATE "D".
 */
package com.lf.battman.session.tab;

import java.awt.Component;

class TrashedRowFilter implements com.lf.commons.table.EnabledCheck {
    private BatterySessionTab tab = null;

    TrashedRowFilter(BatterySessionTab owner) {
        super();
        tab = owner;
    }

    public boolean isEnabled(Component c) {
        com.lf.commons.table.TablePanel t =
                (com.lf.commons.table.TablePanel) c;
        // Each selected row is mapped to column names through the tab's COLUMNS. An empty
        // selection skips the loop and returns false.
        Object[][] o = t.getSelectedRows();
        boolean result = o.length >= 1;
        for (Object[] aO : o) {
            java.util.Map<String, Object> row =
                    com.lf.commons.table.TableUtil.toMap(aO, tab.COLUMNS);
            if (!row.get("BAROWSTATE").equals("D")) {
                return false;
            }
        }
        return result;
    }
}
