/*
 * Opens the organization editor for the organization id that RowMapper stored in a clicked link
 * cell. It uses mode 4 when the table is read-only and mode 2 otherwise.
 */
package com.lf.battman.device;

import com.lf.battman.battery.query.OrganizationDao;
import com.lf.commons.swing.table.LinkCell;
import com.lf.commons.swing.table.LinkListener;

class OgNameHandler implements LinkListener {
	final DeviceListPanel panel;

	OgNameHandler(DeviceListPanel panel) {
		this.panel = panel;
	}

	public void linkClicked(LinkCell cell) {
		int ogId = (Integer) cell.getUserObject();
		String[] ogids = new String[]{String.valueOf(ogId)};
		OrganizationDao.editOrganizations(ogids,
				panel.table.isReadOnly() ? 4 : 2,
				null);
		// The cell's selection is cleared after the editor returns.
		cell.setSelected(false);
	}
}
