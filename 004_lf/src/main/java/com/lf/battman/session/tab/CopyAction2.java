/*
 * A Swing action that opens the selected OrganizationTab records in Copy mode through the same
 * openRecords call used for the Copy command.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyAction2 extends AbstractAction {
		final OrganizationTab owner;

		CopyAction2(OrganizationTab owner_, String label) {
			super(label);
			owner = owner_;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			owner.openRecords("Copy");
		}
	}
