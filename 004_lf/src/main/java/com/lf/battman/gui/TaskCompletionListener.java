/*
 * Refreshes the given connection view each time an observed task reports the finished state. All
 * other state changes are ignored.
 */
package com.lf.battman.gui;

import com.lf.battman.session.tab.AbstractDbConnectionView;
import com.lf.commons.task.MonitoredTask;
import com.lf.commons.task.TaskStateListener;

class TaskCompletionListener implements TaskStateListener {
	
	final AbstractDbConnectionView action;
	final MenuActionHandler parent;

	TaskCompletionListener(MenuActionHandler parent, AbstractDbConnectionView action) {
		this.parent = parent;
		this.action = action;
	}

	public void onStateChanged(MonitoredTask task) {
		// Each finished notification triggers another refresh.
		if (task.getState() == MonitoredTask.FINISHED) {
			action.refresh();
		}
	}

}
