/*
 * Builds LocationSessionTab's row count query from COUNT_QUERY, with the table's row states in
 * %rowstates% and the quoted owner.buildSearchClause() in %constraints%.
 */
package com.lf.battman.session.tab;

import com.lf.battman.core.AppCore;
import com.lf.commons.db.QueryProvider;

class FilteredCountQuery implements QueryProvider {
	
	final LocationSessionTab owner;

	FilteredCountQuery(LocationSessionTab owner) {
		this.owner = owner;
	}
	
	public String getQuery() {
		String rowStates = owner.getTablePanel().getRowStates();
		String query = AppCore.getDbTextOptional(LocationSessionTab.class,"COUNT_QUERY",owner.database,true).replaceAll("(%rowstates%)",rowStates).
		replaceAll("(%constraints%)",java.util.regex.Matcher.quoteReplacement(owner.buildSearchClause()));
		return query ;
	}
	
}
