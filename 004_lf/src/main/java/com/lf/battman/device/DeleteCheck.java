/*
 * Enables Delete only when at least one row is selected and every selected row's USROWSTATE is D.
 * For example, three selected rows with the second in state A disable it, and so does an empty
 * selection.
 */
package com.lf.battman.device;

import com.lf.commons.table.EnabledCheck;
import com.lf.commons.table.TablePanel;
import com.lf.commons.table.TableUtil;

import java.awt.Component;
import java.util.Map;

class DeleteCheck implements EnabledCheck {

	DeleteCheck(UserPanel userPanel) {
		this.panel = userPanel;
	}

	final UserPanel panel;

	@Override
	public boolean isEnabled(Component parent) {
		TablePanel table = (TablePanel) parent;
		Object[][] o = table.getSelectedRows();
		boolean hasRows = o.length >= 1;
		for (Object[] element : o)
			if (hasRows) {
				Map thisRow = TableUtil.toMap(element, UserPanel.COLUMNS);
				Object userState = thisRow.get("USROWSTATE"); // Trashed?
				if (!userState.equals("D")) {
					hasRows = false;
					break;
				}
			}
		return hasRows;
	}

}
