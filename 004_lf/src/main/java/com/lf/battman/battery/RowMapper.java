package com.lf.battman.battery;

import com.lf.commons.gui.link.LinkHandler;
import com.lf.commons.gui.link.LinkValue;
import com.lf.commons.table.RowConverter;

class RowMapper implements RowConverter {
    final BatteryEditorPanel owner;
    final LinkHandler handler;
    RowMapper(BatteryEditorPanel owner, LinkHandler handler) { this.owner = owner; this.handler = handler; }

    public Object[] convert(Object[] row) {
        int i = 0, j = 0;
        Object[] out = new Object[BatteryEditorPanel.columns.length];
        out[i++] = row[j++];
        out[i++] = row[j++];
        out[i++] = row[j++];
        // the fourth column becomes a link cell
        String str = (String) row[j++];
        LinkValue ctl = (str != null) ? new LinkValue(str, handler, str) : new LinkValue("", (String) null, "");
        out[i++] = ctl;
        out[i++] = row[j++];
        out[i++] = row[j++];
        out[i++] = row[j++];
        out[i++] = row[j++];
        out[i++] = row[j++];
        out[i++] = row[j++];
        out[i++] = row[j++];
        // attach the value of the column just copied to the link cell
        ctl.setUserObject(row[j-1]);
        out[i++] = row[j++];
        return out;
    }
}
