/*
 * Enables a control only when the table panel has at least one selected row and every selected row
 * has OGROWSTATE equal to D.
 */
package com.lf.battman.session.tab;

import java.awt.Component;

class AllRowsDeletedChecker implements com.lf.commons.table.EnabledCheck {
		final OrganizationTab owner;

		AllRowsDeletedChecker(OrganizationTab owner_) {
			owner = owner_;
		}

		@Override
		public boolean isEnabled(Component component)
		{
			// component must be a TablePanel, or the cast fails.
			final Object[][] allrows = ((com.lf.commons.table.TablePanel)component).getSelectedRows();

			// With no selection the loop is skipped and false is returned. Rows in states D then A
			// return false at the second row.
			final boolean isValid = (allrows.length >= 1);

			for (Object[] row : allrows) {
				final java.util.Map<String, Object> namedValues = com.lf.commons.table.TableUtil.toMap(row, OrganizationTab.columns);

				if (!namedValues.get("OGROWSTATE").equals("D")) {
					return false;
				}
			}

			return isValid;
		}
	}
