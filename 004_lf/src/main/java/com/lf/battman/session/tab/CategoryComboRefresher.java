package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;
import com.lf.battman.battery.query.BatteryQueries;
import com.lf.commons.db.DbUtil;
import com.lf.commons.form.fields.combo.ComboDefaults;

import java.sql.Connection;

class CategoryComboRefresher implements Runnable { 

	final MeasurementTab owner;

	CategoryComboRefresher(MeasurementTab owner) {
		this.owner = owner;
	}

	public void run() {
		try { 
			String selectedItem = owner.categoryFilter.getComboPanel().getComboBox().trim();
			owner.categoryFilter.getComboPanel().getComboBox().removeAllItems();
			owner.categoryFilter.getComboPanel().addItem(ComboDefaults.DEFAULT_ITEM);
			if ( owner.session.isConnected() ) {
				String query = AppCore.getTextOptional(BatteryQueries.class, "QUERY_CATEGORY_ALL",owner.session,true).
				replaceAll("(%rowstates%)",DbUtil.rowStates(3));
				Connection conn = owner.session.getConnector().openConnection(owner.session,owner.session.getAlias());
				BatteryQueries.fillBatteryCombo(owner.categoryFilter.getComboPanel().getComboBox(),owner.session,conn,query,null,false);
				owner.categoryFilter.getComboPanel().selectItem(ComboDefaults.DEFAULT_ITEM.getText());
				owner.categoryFilter.getComboPanel().getComboBox();
				if ( selectedItem != null )
					owner.categoryFilter.getComboPanel().selectItem(selectedItem);
				DbUtil.close(conn);
			}
		}
		catch(Exception  er) {
			er.printStackTrace();
		}
	}

}
