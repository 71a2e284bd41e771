/*
 * Reloads MeasurementTab's category filter combo from the database and tries to keep the user's
 * current text selected.
 */
package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;
import com.lf.battman.battery.query.BatteryQueries;
import com.lf.commons.db.DbUtil;
import com.lf.commons.forms.filter.model.FilterOption;

import java.sql.Connection;

class CategoryComboRefresher implements Runnable { 

	final MeasurementTab owner;

	CategoryComboRefresher(MeasurementTab owner) {
		this.owner = owner;
	}

	public void run() {
		try { 
			// The selected text is read before removeAllItems, which would otherwise discard it.
			String selectedItem = owner.categoryFilter.getEditor().getSelectedText().trim();
			owner.categoryFilter.getEditor().getComboBox().removeAllItems();
			// ALL is added before anything else, so the combo still offers it when the session is
			// disconnected or loading fails.
			owner.categoryFilter.getEditor().addItem(FilterOption.ALL);
			if ( owner.session.isConnected() ) {
				String query = AppCore.getDbTextOptional(BatteryQueries.class, "QUERY_CATEGORY_ALL",owner.session,true).
				replaceAll("(%rowstates%)",DbUtil.rowStates(3));
				Connection conn = owner.session.getDatabase().openConnection(owner.session,owner.session.getDatabaseName());
				try {
					BatteryQueries.fillBatteryCombo(owner.categoryFilter.getEditor().getComboBox(),owner.session,conn,query,null,false);
					// ALL is selected first as a fallback, then the earlier text is selected on
					// top of it.
					owner.categoryFilter.getEditor().selectItem(FilterOption.ALL.getText());
					owner.categoryFilter.getEditor().getComboBox();
					if ( selectedItem != null )
						owner.categoryFilter.getEditor().selectItem(selectedItem);
				}
				finally {
					// Closed in finally so a failing fill does not leave the connection open.
					DbUtil.closeConnection(conn);
				}
			}
		}
		catch(Exception  er) {
			// Errors are only printed, which can leave the combo holding just ALL or a partial
			// list.
			er.printStackTrace();
		}
	}

}
