package com.lf.battman.session.tab;

class OrganizationUnfilteredDataQuery implements com.lf.commons.db.QueryProvider {
    final OrganizationTab owner;

    OrganizationUnfilteredDataQuery(OrganizationTab owner_)
    {
        owner = owner_;
    }

    public String getQuery()
    {
        // Get the selected row states in string
        final String selstate = owner.getTablePanel().getRowStates();
        // Load the query text and fill in the placeholders
        return com.lf.battman.core.AppCore.getDbTextOptional(OrganizationTab.class,
                "DATA_QUERY", owner.database, true).replaceAll("(%rowstates%)", selstate).
                replaceAll("(%constraints%)", "");
    }
}
