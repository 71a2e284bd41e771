/*
 * Swing action that, each time it fires, passes the state code 'D' to its owning tab's
 * updateRowState.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MyBatteryTrashAction extends AbstractAction {
		final BatterySessionTab2 owner;

		MyBatteryTrashAction(BatterySessionTab2 owner_, String label) {
			// The label becomes the action's name, which components bound to this action show as
			// text.
			super(label);
			owner = owner_;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			owner.updateRowState('D');
		}
	}
