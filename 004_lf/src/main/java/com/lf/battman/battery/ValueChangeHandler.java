package com.lf.battman.battery;

import com.lf.battman.battery.query.LocationDao;
import com.lf.commons.gui.link.LinkHandler;
import com.lf.commons.gui.link.LinkValue;

import java.math.BigDecimal;

class ValueChangeHandler implements LinkHandler {
    final BatteryEditorPanel owner;
    ValueChangeHandler(BatteryEditorPanel owner) { super(); this.owner = owner; }
    public void linkActivated(LinkValue ctl) {
        BigDecimal locationId = (BigDecimal) ctl.getUserObject();
        LocationDao.editLocations(new String[] {String.valueOf(locationId.intValue())}, 2, null);
        ctl.setSelected(false);
    }
}
