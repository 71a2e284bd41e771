/*
 * Reloads LocationSessionTab's state filter combo from the database and keeps the previously
 * chosen state selected when it is still listed.
 */
package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;
import com.lf.battman.battery.query.LocationDao;
import com.lf.commons.db.DbUtil;
import com.lf.commons.forms.filter.model.FilterOption;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboUtil;

import java.sql.Connection;

class LocationComboRefresher implements Runnable { 

	final LocationSessionTab owner;

	LocationComboRefresher(LocationSessionTab owner) {
		this.owner = owner;
	}

	public void run() {
		ComboItem selectedItem;
		try { 
			// The old ComboItem is saved before clearing; it is null when nothing was selected.
			selectedItem = (ComboItem)owner.filterState.getComboPanel().getComboBox().getSelectedItem();
			owner.filterState.getComboPanel().getComboBox().removeAllItems();
			// ALL is added first, so the combo still offers it when the database is disconnected.
			owner.filterState.getComboPanel().addItem(FilterOption.ALL);
			if ( owner.database.isConnected() ) {
				// Reads QUERY_LOC_STATE_ALL from LocationDao's texts and fills %rowstates% from
				// DbUtil.rowStates(3).
				String query = AppCore.getDbTextOptional(LocationDao.class, "QUERY_LOC_STATE_ALL",owner.database,true).replaceAll("(%rowstates%)",DbUtil.rowStates(3));
				Connection conn = owner.database.getDatabase().openConnection(owner.database,owner.database.getDatabaseName());
				ComboUtil.fill(owner.filterState.getComboPanel().getComboBox(),owner.database,conn,query,null,false,true);
				owner.filterState.getComboPanel().selectItem(FilterOption.ALL);
				owner.filterState.getComboPanel().getComboBox();
				// The old item is matched by value through ComboUtil.findItem, because the
				// refilled combo holds new item objects.
				if ( selectedItem != null )
					owner.filterState.getComboPanel().selectItem(ComboUtil.findItem(owner.filterState.getComboPanel().getComboBox(),selectedItem.getValue()));
			}
		}
		catch(Exception  er) {
			// Errors are only printed, which can leave the combo holding just ALL.
			er.printStackTrace();
		}
	}

}
