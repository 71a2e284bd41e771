/*
 * Enables a table action only for selections made up entirely of deleted rows: each selected row
 * of the TablePanel is mapped by BatteryEditorPanel.columns and its LIROWSTATE value is compared
 * with "D".
 */
package com.lf.battman.battery;

import com.lf.commons.table.EnabledCheck;
import com.lf.commons.table.TablePanel;
import com.lf.commons.table.TableUtil;

import java.awt.Component;
import java.util.Map;

class AllDeletedChecker implements EnabledCheck {
    final BatteryEditorPanel owner;
    AllDeletedChecker(BatteryEditorPanel owner) { super(); this.owner = owner; }
    public boolean isEnabled(Component table) {
        Object[][] rows = ((TablePanel)table).getSelectedRows();
        // With no rows selected the loop is skipped and this false is returned, so the action
        // stays disabled.
        boolean result = rows.length >= 1;
        for (Object[] row : rows) {
            // get row map
            Map<String, Object> rowMap = TableUtil.toMap(row, BatteryEditorPanel.columns);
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
