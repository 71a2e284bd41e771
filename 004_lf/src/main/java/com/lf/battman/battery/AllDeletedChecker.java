package com.lf.battman.battery;

import com.lf.commons.table.ComponentPredicate;
import com.lf.commons.table.DataTable;
import com.lf.commons.table.RowUtil;

import java.awt.Component;
import java.util.Map;

class AllDeletedChecker implements ComponentPredicate {
    final BatteryEditorPanel owner;
    AllDeletedChecker(BatteryEditorPanel owner) { super(); this.owner = owner; }
    public boolean test(Component table) {
        Object[][] rows = ((DataTable)table).getRows();
        boolean result = rows.length >= 1;
        for (Object[] row : rows) {
            // get row map
            Map<String, Object> rowMap = RowUtil.toMap(row, BatteryEditorPanel.columns);
            Object rowState = rowMap.get("LIROWSTATE");
            // other rows but deleted found
            if (!rowState.equals("D")) {
                return false;
            }
        }
        // all rows are deleted
        return result;
    }
}
