/*
 * Opens the battery editor when a battery link cell in MeasurementTab's table is clicked, then
 * clears that cell's selection.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.commons.swing.table.LinkCell;
import com.lf.commons.swing.table.LinkListener;

class BatteryLinkHandler implements LinkListener {

    final MeasurementTab owner;
    
    BatteryLinkHandler(MeasurementTab owner) {
        this.owner = owner;
    }
    
    public void linkClicked(LinkCell cell) {
        int battery_id  = ((Integer)cell.getValue()).intValue();
        // The cell value must be an Integer battery id; mode 4 is passed in trash mode and 2
        // otherwise.
        BatteryQueries.editMyBatteries(new String[]{String.valueOf(battery_id)},owner.getTablePanel().isTrashMode() ? 4 : 2,null);
        cell.setSelected(false);
    }
    
}
