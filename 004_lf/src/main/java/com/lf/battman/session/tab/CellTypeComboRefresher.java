/*
 * Refills the cell type filter combo of a MeasurementTab from the database and keeps the selected
 * value. run stores the selection, empties the combo and adds the default items. If the owner's
 * session is connected, it then runs the cell type query, fills the combo, re-adds the defaults,
 * sorts and reselects. The owner's cellTypeFilter and session fields are accessed directly.
 */
package com.lf.battman.session.tab;

import com.lf.commons.gui.combo.ComboItem;

import java.sql.Connection;

class CellTypeComboRefresher implements Runnable {
    final MeasurementTab owner;

    CellTypeComboRefresher(MeasurementTab owner_)
    {
        owner = owner_;
    }

    @Override
    public void run() {
        try
        {
            // The selection is read before removeAllItems so it survives the refill.
            final ComboItem prev = (ComboItem)owner.cellTypeFilter.getComboPanel().getComboBox().getSelectedItem();

            // Clean out the combo
            owner.cellTypeFilter.getComboPanel().getComboBox().removeAllItems();
            // Add the default items
            owner.cellTypeFilter.getComboPanel().addDefaultItems(com.lf.commons.dock.filter.combo.DefaultItems.ALL);

            // Without a connection the combo is left with only the default items.
            if (owner.session.isConnected()) {
                String query = com.lf.battman.core.AppCore.getDbTextOptional (com.lf.battman.battery.query.BatteryQueries.class, "QUERY_CELLTYPE_ALL", owner.session, true);
                // The %rowstates% marker is replaced by DbUtil.rowStates(3) before the query is
                // used.
                query = query.replaceAll("(%rowstates%)", com.lf.commons.db.DbUtil.rowStates(3));

                final Connection conn = owner.session.getDatabase().openConnection(owner.session, owner.session.getDatabaseName());
                // Requery and fill the combo
                com.lf.commons.gui.combo.ComboUtil.fill(owner.cellTypeFilter.getComboPanel().getComboBox(), owner.session, conn, query, null, false, true);
                // Re-add the default items if any
                owner.cellTypeFilter.getComboPanel().restoreDefaultItems(com.lf.commons.dock.filter.combo.DefaultItems.ALL);
                // Sort the result
                owner.cellTypeFilter.getComboPanel().sortItems();
                // Restore previous selection if any
                if (prev != null) {
                    // A match is looked up by the previous value, because the old item object no
                    // longer sits in the combo.
                    owner.cellTypeFilter.getComboPanel().selectItem(com.lf.commons.gui.combo.ComboUtil.findItem(owner.cellTypeFilter.getComboPanel().getComboBox(),
                            prev.getValue()));
                }
            }
        } catch (Exception e) {
            // Errors are printed and not rethrown, so the combo may be partly filled.
            e.printStackTrace();
        }
    }
}
