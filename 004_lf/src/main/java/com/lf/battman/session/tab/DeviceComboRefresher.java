/*
 * Reloads MeasurementTab's device filter combo from the database and keeps the previously chosen
 * device selected when it is still listed.
 */
package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;
import com.lf.battman.battery.query.DeviceDialogs;
import com.lf.commons.db.DbUtil;
import com.lf.commons.forms.filter.model.FilterOption;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;

import java.sql.Connection;

class DeviceComboRefresher implements Runnable { 

	final MeasurementTab owner;

	DeviceComboRefresher(MeasurementTab owner) {
		this.owner = owner;
	}

	public void run() {
		ComboItem selectedItem;
		try { 
			// The old ComboItem is saved before clearing; it is null when nothing was selected.
			selectedItem = (ComboItem)owner.deviceFilter.getComboPanel().getComboBox().getSelectedItem();
			owner.deviceFilter.getComboPanel().getComboBox().removeAllItems();
			// ALL is added first, so the combo still offers it when the session is disconnected.
			owner.deviceFilter.getComboPanel().addItem(FilterOption.ALL);
			if ( owner.session.isConnected() ) {
				String query = AppCore.getDbTextOptional(DeviceDialogs.class, "QUERY_DEVICE_ALL",owner.session,true).
				replaceAll("(%rowstates%)",DbUtil.rowStates(3));
				Connection conn = owner.session.getDatabase().openConnection(owner.session,owner.session.getDatabaseName());
				// Fills the combo from the QUERY_DEVICE_ALL result, whose %rowstates% was set from
				// DbUtil.rowStates(3).
				ComboUtil.fill(owner.deviceFilter.getComboPanel().getComboBox(),owner.session,conn,query,null,false,true);
				owner.deviceFilter.getComboPanel().selectItem(FilterOption.ALL);
				owner.deviceFilter.getComboPanel().getComboBox();
				// The old item is matched by value through ComboUtil.findItem, because the
				// refilled combo holds new item objects.
				if ( selectedItem != null )
					owner.deviceFilter.getComboPanel().selectItem(ComboUtil.findItem(owner.deviceFilter.getComboPanel().getComboBox(),selectedItem.getValue()));
			}
		}
		catch(Exception  er) {
			// Errors are only printed, which can leave the combo holding just ALL.
			er.printStackTrace();
		}
	}

}
