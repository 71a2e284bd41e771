package com.lf.battman.battery;

import com.lf.commons.table.ComponentFilter;
import com.lf.commons.table.DataTable;
import com.lf.commons.table.TableUtil;

import java.awt.Component;
import java.util.Hashtable;

class AllRowsDeletedFilter implements ComponentFilter
{
	final MeasurementPanel2 panel;

	AllRowsDeletedFilter(MeasurementPanel2 panel) {
		this.panel = panel;
	}

	public boolean accept(Component comp) {
		final DataTable table = (DataTable) comp;
		Object[][] data = table.getData();
		// an empty table does not count as all deleted
		if (data.length < 1)
			return false;

		boolean alldeleted = true;
		for (Object[] row : data)
		{
			Hashtable<?, ?> rowh = TableUtil.toRowMap(row, MeasurementPanel2.columns);
			Object mxrowstate = rowh.get("MXROWSTATE");
			if (!mxrowstate.equals("D"))
			{
				alldeleted = false;
				break;
			}
		}
		return alldeleted;
	}
}
