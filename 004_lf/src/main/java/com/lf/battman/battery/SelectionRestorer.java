/*
 * Restores the bay, program and status combo selections from the owner's current resultSet row by
 * matching the trimmed MXDVBAY, MXPROGRAM and MXSTATUS values against the combo items.
 * DeferredLoadTask queues it on the event dispatch thread.
 */
package com.lf.battman.battery;

import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;

class SelectionRestorer implements Runnable {
    final DeferredLoadTask task;
    SelectionRestorer(DeferredLoadTask task) { this.task = task; }
    @Override
    public void run() {
        try {
            String str = null;
            // set bay combo
            str = task.owner.resultSet.getString("MXDVBAY");
            if (str != null) {
                ComboItem item;
                item = ComboUtil.findItem(task.owner.bayCombo, str.trim());
                // A value with no matching item leaves the combo's selection as it is.
                if (item != null) { task.owner.bayCombo.setSelectedItem(item); }
            }
            // set program combo
            str = task.owner.resultSet.getString("MXPROGRAM");
            if (str != null) {
                ComboItem item;
                item = ComboUtil.findItem(task.owner.programCombo, str.trim());
                if (item != null) { task.owner.programCombo.setSelectedItem(item); }
            }
            // set status combo
            str = task.owner.resultSet.getString("MXSTATUS");
            if (str != null) {
                ComboItem item;
                item = ComboUtil.findItem(task.owner.statusCombo, str.trim());
                if (item != null) { task.owner.statusCombo.setSelectedItem(item); }
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }
}
