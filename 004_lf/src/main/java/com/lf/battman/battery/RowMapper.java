/*
 * Converts one raw result row into a BatteryEditorPanel table row, copying values by position and
 * turning the fourth value into a clickable link cell.
 */
package com.lf.battman.battery;

import com.lf.commons.swing.table.LinkListener;
import com.lf.commons.swing.table.LinkCell;
import com.lf.commons.table.RowConverter;

class RowMapper implements RowConverter {
    final BatteryEditorPanel owner;
    final LinkListener handler;
    RowMapper(BatteryEditorPanel owner, LinkListener handler) { this.owner = owner; this.handler = handler; }

    public Object[] convert(Object[] row) {
        int i = 0, j = 0;
        // Twelve input values are read and twelve output slots filled, so the row and
        // BatteryEditorPanel.columns both need at least twelve entries.
        Object[] out = new Object[BatteryEditorPanel.columns.length];
        out[i++] = row[j++];
        out[i++] = row[j++];
        out[i++] = row[j++];
        // the fourth column becomes a link cell
        String str = (String) row[j++];
        // A null text yields an empty cell built without the handler.
        LinkCell ctl = (str != null) ? new LinkCell(str, handler, str) : new LinkCell("", (String) null, "");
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
