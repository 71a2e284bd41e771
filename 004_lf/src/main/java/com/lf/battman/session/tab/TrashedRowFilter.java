package com.lf.battman.session.tab;

import java.awt.Component;

class TrashedRowFilter implements com.lf.commons.table.ComponentCondition {
    private BatterySessionTab tab = null;

    TrashedRowFilter(BatterySessionTab owner) {
        super();
        tab = owner;
    }

    public boolean isMet(Component c) {
        com.lf.commons.table.DataTable t =
                (com.lf.commons.table.DataTable) c;
        Object[][] o = t.getRows();
        boolean result = o.length >= 1;
        for (Object[] aO : o) {
            java.util.Map<String, Object> row =
                    com.lf.commons.table.RowUtil.toMap(aO, tab.COLUMNS);
            if (!row.get("BAROWSTATE").equals("D")) {
                return false;
            }
        }
        return result;
    }
}
