/*
 * Opens the location editor in mode 2 for a clicked link cell, using the Number that RowMapper
 * stored in the cell as the location id.
 */
package com.lf.battman.battery;

import com.lf.battman.battery.query.LocationDao;
import com.lf.commons.swing.table.LinkListener;
import com.lf.commons.swing.table.LinkCell;

import java.math.BigDecimal;

class ValueChangeHandler implements LinkListener {
    final BatteryEditorPanel owner;
    ValueChangeHandler(BatteryEditorPanel owner) { super(); this.owner = owner; }
    public void linkClicked(LinkCell ctl) {
        Number locationId = (Number) ctl.getUserObject();
        // intValue drops any fraction, so a BigDecimal 17 is passed as "17".
        LocationDao.editLocations(new String[] {String.valueOf(locationId.intValue())}, 2, null);
        ctl.setSelected(false);
    }
}
