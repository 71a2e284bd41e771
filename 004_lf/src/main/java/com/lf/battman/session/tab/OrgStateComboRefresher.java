/*
 * Refills the state filter combo of an OrganizationTab and keeps its current selection. It works
 * through the filter's editor and the owner's database connection. run saves the selection, clears
 * the combo and adds the default items. Only if that connection is live does it run the
 * organization state query, fill, restore the defaults, sort and reselect by value.
 */
package com.lf.battman.session.tab;

import com.lf.commons.gui.combo.ComboItem;

import java.sql.Connection;

class OrgStateComboRefresher implements Runnable {
    final OrganizationTab owner;

    OrgStateComboRefresher(OrganizationTab owner_)
    {
        owner = owner_;
    }

    @Override
    public void run()
    {
        try
        {
            // The selection is captured before the combo is emptied.
            final ComboItem prev = (ComboItem)owner.filterState.getEditor().getComboBox().getSelectedItem();

            // Clean out the combo
            owner.filterState.getEditor().getComboBox().removeAllItems();
            // Add the default items
            owner.filterState.getEditor().addDefaultItems(com.lf.commons.dock.filter.combo.DefaultItems.ALL);

            // When not connected, only the default items remain.
            if (owner.database.isConnected())
            {
                String query = com.lf.battman.core.AppCore.getDbTextOptional (com.lf.battman.battery.query.OrganizationDao.class, "QUERY_ORG_STATE_ALL", owner.database, true);

                // %rowstates% in the query text is replaced with the DbUtil.rowStates(3) list.
                query = query.replaceAll("(%rowstates%)", com.lf.commons.db.DbUtil.rowStates(3));

                final Connection conn = owner.database.getDatabase().openConnection(owner.database, owner.database.getDatabaseName());
                // Requery and fill the combo
                com.lf.commons.gui.combo.ComboUtil.fill(owner.filterState.getEditor().getComboBox(), owner.database, conn, query, null, false, true);
                // Re-add the default items if any
                owner.filterState.getEditor().restoreDefaultItems(com.lf.commons.dock.filter.combo.DefaultItems.ALL);
                // Sort the result
                owner.filterState.getEditor().sortItems();
                // Restore previous selection if any
                if (prev != null)
                {
                    // The item to select is found by the previous value, because the old object
                    // was removed with the rest.
                    owner.filterState.getEditor().selectItem(com.lf.commons.gui.combo.ComboUtil.findItem(owner.filterState.getEditor().getComboBox(), prev.getValue()));
                }
            }
        }
        catch(Exception e)
        {
            // Failures are printed, and the combo may keep only part of the new items.
            e.printStackTrace();
        }
    }
}
