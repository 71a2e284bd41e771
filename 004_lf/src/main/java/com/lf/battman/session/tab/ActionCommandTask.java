/*
 * Runs one action command against an OrganizationTab. As a Runnable it holds the captured event,
 * so the action can be queued and executed later.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

class ActionCommandTask implements Runnable {
		final ActionEvent ev;
		final OrganizationTab owner;

		ActionCommandTask(OrganizationTab owner_, ActionEvent ev)
		{
			owner = owner_;
			this.ev = ev;
		}

		@Override
		public void run()
		{
			final String command = ev.getActionCommand();
			final Object source = ev.getSource();
			
			if (command.equals("Add") || command.equals("Edit") || command.equals ("View") || command.equals ("Copy"))
			{
				owner.openRecords(command);
			}
			else if (command.equals ("Active"))
			{
				owner.changeRowState('A');
			}
			else if (command.equals ("Inactive"))
			{
				owner.changeRowState('I');
			}
			else if (command.equals ("Trash"))
			{
				owner.changeRowState('D');
			}
			else if (command.equals("Delete"))
			{
				owner.deleteSelected();
			}
			else if (command.equals("Refresh"))
			{
				owner.refresh();
			}
			else if (command.equals("printPortrait") || command.equals("printLandscape"))
			{
				owner.printReport(command);
			}
            else if (source == owner.getTablePanel().getRefreshComponent())
            {
                // Reached only when no command name matched and the event came from the table
                // panel's refresh component.
                owner.refresh();
            }
		}
	}
