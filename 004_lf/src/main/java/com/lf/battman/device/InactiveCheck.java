/*
 * Edit condition for the OGNAME column. A cell is editable only when its row's OGROWSTATE is "I".
 * A null value becomes "null", and any lookup error yields false.
 */
package com.lf.battman.device;

import com.lf.commons.swing.table.RowCondition;

import java.awt.Component;

class InactiveCheck implements RowCondition {
	final DeviceListPanel panel;

	InactiveCheck(DeviceListPanel panel) {
		this.panel = panel;
	}

	public boolean matches(Component comp, int row, int col) {
		try {
			String status = String.valueOf(panel.table.getValue(row, "OGROWSTATE"));
			return status.equals("I");
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
}
