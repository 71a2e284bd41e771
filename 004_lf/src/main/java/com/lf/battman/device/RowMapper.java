/*
 * Turns one database row into the twelve-entry row the device table displays, copying values by
 * position in COLUMNS order. The organization name is replaced with a clickable LinkCell.
 */
package com.lf.battman.device;

import com.lf.commons.table.RowConverter;
import com.lf.commons.swing.table.LinkCell;
import com.lf.commons.swing.table.LinkListener;

class RowMapper implements RowConverter {
	final LinkListener handler;
	final DeviceListPanel panel;

	RowMapper(DeviceListPanel panel, LinkListener handler) {
		this.panel = panel;
		this.handler = handler;
	}

	public Object[] convert(Object[] dbRow) {
		Object[] result = new Object[DeviceListPanel.COLUMNS.length];

		int cursor = 0;
		int dbCursor = 0;
		result[cursor ++] = dbRow[dbCursor ++];
		result[cursor ++] = dbRow[dbCursor ++];
		result[cursor ++] = dbRow[dbCursor ++];
		// Index 3 (OGNAME) becomes a link. A null name gives an empty cell with no listener, so
		// clicking it opens nothing.
		String ogName = (String) dbRow[dbCursor ++];
		LinkCell ogNameCell = null;
		if (ogName != null)
			ogNameCell = new LinkCell(ogName, handler, ogName);
		else
			ogNameCell = new LinkCell("", (String) null, "");
		result[cursor ++] = ogNameCell;
		result[cursor ++] = dbRow[dbCursor ++];
		result[cursor ++] = dbRow[dbCursor ++];
		result[cursor ++] = dbRow[dbCursor ++];
		result[cursor ++] = dbRow[dbCursor ++];
		result[cursor ++] = dbRow[dbCursor ++];
		result[cursor ++] = dbRow[dbCursor ++];
		int ogId = 0;
		// Index 10 is OGID; after the copy, dbCursor - 1 points back at it. Its text becomes the
		// link's user object, for example "42" gives 42, while an unparsable or null value leaves
		// 0.
		result[cursor ++] = dbRow[dbCursor ++];

		try {
			ogId = Integer.parseInt(String.valueOf(dbRow[dbCursor - 1]));
		} catch (Exception ex) {
		}
		ogNameCell.setUserObject(ogId);

		result[cursor ++] = dbRow[dbCursor ++];
		return result;
	}
}
