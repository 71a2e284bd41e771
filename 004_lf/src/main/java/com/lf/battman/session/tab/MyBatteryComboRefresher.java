/*
 * Rebuilds the battery filter combo of a MeasurementTab from the database and keeps the chosen
 * value. run records the selection, empties the combo and adds the default items. Only with a
 * connected session does it query the batteries, fill the combo, restore the defaults, sort and
 * reselect. The owner's batteryFilter and session fields are accessed directly.
 */
package com.lf.battman.session.tab;

import com.lf.commons.gui.combo.ComboItem;

import java.sql.Connection;

class MyBatteryComboRefresher implements Runnable {
    final MeasurementTab owner;

    MyBatteryComboRefresher(MeasurementTab owner_)
    {
        owner = owner_;
    }

    @Override
    public void run() {
        try
        {
            // The selected battery is saved before the combo is cleared.
            final ComboItem prev = (ComboItem)owner.batteryFilter.getComboPanel().getComboBox().getSelectedItem();

            // Clean out the combo
            owner.batteryFilter.getComboPanel().getComboBox().removeAllItems();
            // Add the default items
            owner.batteryFilter.getComboPanel().addDefaultItems(com.lf.commons.dock.filter.combo.DefaultItems.ALL);

            // If the session is disconnected, the combo keeps just the default items and no
            // selection is restored.
            if (owner.session.isConnected()) {
                String query = com.lf.battman.core.AppCore.getDbTextOptional (com.lf.battman.battery.query.BatteryQueries.class, "QUERY_MYBATTERY_ALL", owner.session, true);
                // The query's %rowstates% placeholder becomes the DbUtil.rowStates(3) list.
                query = query.replaceAll("(%rowstates%)", com.lf.commons.db.DbUtil.rowStates(3));

                final Connection conn = owner.session.getDatabase().openConnection(owner.session, owner.session.getDatabaseName());
                // Requery and fill the combo
                com.lf.commons.gui.combo.ComboUtil.fill(owner.batteryFilter.getComboPanel().getComboBox(), owner.session, conn, query, null, false, true);
                // Re-add the default items if any
                owner.batteryFilter.getComboPanel().restoreDefaultItems(com.lf.commons.dock.filter.combo.DefaultItems.ALL);
                // Sort the result
                owner.batteryFilter.getComboPanel().sortItems();
                // Restore previous selection if any
                if (prev != null) {
                    // The old selection is located again by its value, since the old object was
                    // removed with the other items.
                    owner.batteryFilter.getComboPanel().selectItem(com.lf.commons.gui.combo.ComboUtil.findItem(owner.batteryFilter.getComboPanel().getComboBox(),
                            prev.getValue()));
                }
            }
        } catch (Exception e) {
            // Exceptions are printed, and the combo may be left partly filled.
            e.printStackTrace();
        }
    }
}
