/*
 * Enables a table control only when at least one row is selected and every selected row has
 * MXROWSTATE "D". Each selected row is first mapped to column names through
 * MeasurementPanel2.columns.
 */
package com.lf.battman.battery;

import com.lf.commons.table.EnabledCheck;
import com.lf.commons.table.TablePanel;
import com.lf.commons.table.TableUtil;

import java.awt.Component;
import java.util.Hashtable;

class AllRowsDeletedFilter implements EnabledCheck
{
	final MeasurementPanel2 panel;

	AllRowsDeletedFilter(MeasurementPanel2 panel) {
		this.panel = panel;
	}

	public boolean isEnabled(Component comp) {
		final TablePanel table = (TablePanel) comp;
		Object[][] data = table.getSelectedRows();
		// an empty table does not count as all deleted
		if (data.length < 1)
			return false;

		boolean alldeleted = true;
		for (Object[] row : data)
		{
			Hashtable<?, ?> rowh = TableUtil.toHashtable(row, MeasurementPanel2.columns);
			Object mxrowstate = rowh.get("MXROWSTATE");
			if (!mxrowstate.equals("D"))
			{
				alldeleted = false;
				// The first row not marked "D" settles the answer, so the remaining rows are
				// skipped.
				break;
			}
		}
		return alldeleted;
	}
}
