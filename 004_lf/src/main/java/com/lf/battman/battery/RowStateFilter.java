/*
 * Matches a lifecycle table row only when its LOROWSTATE value, turned into text, is exactly "I";
 * any lookup exception is printed and counts as no match.
 */
package com.lf.battman.battery;

import com.lf.commons.swing.table.RowCondition;

import java.awt.Component;

class RowStateFilter implements RowCondition
{
	final BatteryEditorPanel panel;
	RowStateFilter(BatteryEditorPanel panel) { this.panel = panel; }

	@Override
	public boolean matches(Component comp, int row, int column)
	{
		try
		{
			String rowstate = String.valueOf(panel.lifecycleTable.getValue(row, "LOROWSTATE"));
			if ( rowstate.equals("I") )
				return true;
			return false;
		}
		catch ( Exception ex ) { ex.printStackTrace(); }
		
		return false;
	}
}
