package com.lf.battman.session.tab;

import java.awt.Component;

class AllRowsDeletedChecker implements com.lf.commons.table.ComponentCondition {
		final OrganizationTab owner;

		AllRowsDeletedChecker(OrganizationTab owner_) {
			owner = owner_;
		}

		@Override
		public boolean isSatisfied(Component component)
		{
			final Object[][] allrows = ((com.lf.commons.table.RowTable)component).getRows();

			final boolean isValid = (allrows.length >= 1);

			for (Object[] row : allrows) {
				final java.util.Map<String, Object> namedValues = com.lf.commons.table.RowUtil.toMap(row, OrganizationTab.columns);

				if (!namedValues.get("OGROWSTATE").equals("D")) {
					return false;
				}
			}

			return isValid;
		}
	}
