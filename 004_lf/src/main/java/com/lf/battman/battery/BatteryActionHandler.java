/*
 * Runs one user action for the measurement panel. It first dispatches on the event source: the
 * battery add, edit, view and copy buttons. If none matches, it dispatches on the action command:
 * row-state changes and delete. Last come the dataset table's refresh, apply and reset controls.
 * Only the first matching branch runs.
 */
package com.lf.battman.battery;

import com.lf.battman.battery.query.BatteryQueries;
import com.lf.commons.gui.combo.ComboItem;

import java.awt.event.ActionEvent;
import java.util.Properties;
import java.util.Vector;

class BatteryActionHandler implements Runnable
{
	final ActionEvent event;
	final MeasurementPanel2 panel;

	BatteryActionHandler(MeasurementPanel2 panel, ActionEvent event)
	{
		this.panel = panel;
		this.event = event;
	}

	public void run()
	{
		Object source = event.getSource();
		String action = event.getActionCommand();
		// This stays -1 when no battery is selected or its value is not an integer, because the
		// parse failure is swallowed; edit, view and copy then receive "-1".
		int mybattid = -1;
		try
		{
			ComboItem comboitem = (ComboItem) panel.batteryCombo.getSelectedItem();
			mybattid = Integer.parseInt(String.valueOf(comboitem.getValue()));
		}
		catch (Exception ex)
		{ }

		if (source == panel.buttonAddBatt_I18N)
		{
			// Add always passes "-1", whatever battery is selected. A null or empty result means
			// there is nothing to reload.
			Vector batts = BatteryQueries.editMyBatteries(new String[] {"-1"}, 1, null);
			if (batts == null || batts.isEmpty())
			{
				return;
			}

			try
			{
				// After the combo is refilled, the battery selected is the one given by MYID of
				// the last returned row. If MYID is missing or non-numeric, parseInt throws and
				// the refill is silently skipped.
				Properties maxBatt = (Properties) batts.elementAt(batts.size()-1);
				int newbattid = Integer.parseInt(maxBatt.getProperty("MYID"));
				BatteryQueries.fillAllMyBatteries(panel.connector, panel.batteryCombo, String.valueOf(newbattid), false);
			}
			catch (Exception ex)
			{ }
		}
		else if (source == panel.buttonEditBatt_I18N)
		{
			Vector batts = BatteryQueries.editMyBatteries(new String[] {String.valueOf(mybattid)}, 2, null);
			if (batts == null || batts.isEmpty())
			{
				return;
			}

			try
			{
				Properties maxBatt = (Properties) batts.elementAt(batts.size()-1);
				int newbattid = Integer.parseInt(maxBatt.getProperty("MYID"));
				BatteryQueries.fillAllMyBatteries(panel.connector, panel.batteryCombo, String.valueOf(newbattid), false);
			}
			catch (Exception ex)
			{ }
		}
		else if (source == panel.buttonViewBatt_I18N)
		{
			// View ignores the result and leaves the combo unchanged.
			BatteryQueries.editMyBatteries(new String[] {String.valueOf(mybattid)}, 4, null);
		}
		else if (source == panel.buttonCopyBatt_I18N)
		{
			Vector batts = BatteryQueries.editMyBatteries(new String[] {String.valueOf(mybattid)}, 3, null);
			if (batts == null || batts.isEmpty())
			{
				return;
			}

			try
			{
				Properties maxBatt = (Properties) batts.elementAt(batts.size()-1);
				int newbattid = Integer.parseInt(maxBatt.getProperty("MYID"));
				BatteryQueries.fillAllMyBatteries(panel.connector, panel.batteryCombo, String.valueOf(newbattid), false);
			}
			catch (Exception ex)
			{ }
		}
		else if (action.equals ("Active"))
		{
			panel.changeRowState ('A');
		}
		else if (action.equals ("Inactive"))
		{
			panel.changeRowState ('I');
		}
		else if (action.equals ("Trash"))
		{
			panel.changeRowState ('D');
		}
		else if (action.equals ("Delete"))
		{
			panel.deleteSelected();
		}

		else if (source == panel.datasetTable.getRefreshComponent())
		{
			panel.refreshTable();
		}
		else if (source == panel.datasetTable.getApplyButton())
		{
			try
			{
				ComboItem datasetitem = (ComboItem) panel.datasetTable.getFilterComboBox().getSelectedItem();
				// A missing selection or a non-String value throws inside the try, so the previous
				// tableKey stays in place.
				panel.tableKey = (String) datasetitem.getValue();
			}
			catch (Exception ex)
			{ }
		}
		else if (source == panel.datasetTable.getResetButton())
		{
			// Neither reset nor apply refreshes the table here; they only change tableKey.
			panel.tableKey = null;
		}
	}
}
