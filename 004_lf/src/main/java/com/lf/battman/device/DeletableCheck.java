/*
 * Enables Delete only when at least one row is selected and every selected row has DVROWSTATE "D".
 * An empty selection fails the length test, and any row in another state returns false at once.
 */
package com.lf.battman.device;

import com.lf.commons.table.EnabledCheck;
import com.lf.commons.table.TablePanel;
import com.lf.commons.table.TableUtil;

import java.awt.Component;

class DeletableCheck implements EnabledCheck {
	final DeviceListPanel panel;

	DeletableCheck(DeviceListPanel panel) {
		this.panel = panel;
	}

	public boolean isEnabled(Component comp) {
		Object[][] selectedRows = ((TablePanel) comp).getSelectedRows();
		boolean result = selectedRows.length >= 1;
		for (Object[] row : selectedRows) {
			if (!TableUtil.toMap(row, DeviceListPanel.COLUMNS).get("DVROWSTATE").equals("D"))
				return false;
		}
		return result;
	}
}
