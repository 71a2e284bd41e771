/*
 * Opens the device record editor for the device id in a clicked link cell of MeasurementTab's
 * table, then deselects the cell.
 */
package com.lf.battman.session.tab;

import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.commons.swing.table.LinkCell;
import com.lf.commons.swing.table.LinkListener;

class DeviceSelectionListener implements LinkListener {

    final MeasurementTab owner;

    DeviceSelectionListener(MeasurementTab owner) {
        this.owner = owner;
    }

    public void linkClicked(LinkCell cell) {
        int device_id  = ((Integer)cell.getValue()).intValue();
        String[] ids = new String[]{String.valueOf(device_id)};
        // The id goes in as a one-element string array; mode 4 is passed in trash mode and 2
        // otherwise.
        DeviceDialogs.editDeviceRecord(owner.session,ids,owner.getTablePanel().isTrashMode() ? 4 : 2,null);
        cell.setSelected(false);
    }
}
