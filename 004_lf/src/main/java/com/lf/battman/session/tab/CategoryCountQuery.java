/*
 * Builds OrganizationTab's row count query from COUNT_QUERY, putting the table's row states in
 * %rowstates% and owner.buildFilterClause() in %constraints%.
 */
package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;
import com.lf.commons.db.QueryProvider;

class CategoryCountQuery implements QueryProvider  {

	final OrganizationTab owner;
	
	CategoryCountQuery(OrganizationTab owner) {
		this.owner = owner;
	}
	
	public String getQuery() {
		String rowStates = owner.getTablePanel().getRowStates();
		// Only the filter clause is quoted, so any $ or \ in it is copied literally.
		String query = AppCore.getDbTextOptional(OrganizationTab.class,"COUNT_QUERY",owner.database,true).replaceAll("(%rowstates%)",rowStates).
		replaceAll("(%constraints%)",java.util.regex.Matcher.quoteReplacement(owner.buildFilterClause()));
		return query ;
	}
	
}
