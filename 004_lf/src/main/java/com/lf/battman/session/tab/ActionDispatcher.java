/*
 * Runs one Swing action event against a BatterySessionTab2 as a Runnable, so the event can be
 * handled after it was raised. The action command chooses the tab operation. The event source is
 * checked only when no command matches.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

class ActionDispatcher implements Runnable {

  ActionDispatcher(BatterySessionTab2 tab, ActionEvent e) {
    this.tab = tab;
    this.e = e;
  }
  
  @Override
  public void run() {
    String command = this.e.getActionCommand();
    Object source = this.e.getSource();

    // The checks run in this order, so a matching command wins even when the event came from the
    // row state selector. The command must not be null, or equals throws.
    if ((command.equals("Add")) || (command.equals("Edit")) || (command.equals("View")) || (command.equals("Copy")))
    {
      this.tab.openRecords(command);
    }
    else if (command.equals("Active"))
    {
      this.tab.updateRowState('A');
    }
    else if (command.equals("Inactive"))
    {
      this.tab.updateRowState('I');
    }
    else if (command.equals("Trash"))
    {
      this.tab.updateRowState('D');
    }
    else if (command.equals("Delete"))
    {
      this.tab.deleteSelected();
    }
    else if (command.equals("Refresh"))
    {
      this.tab.refresh();
    }
    else if ((command.equals("printPortrait")) || (command.equals("printLandscape")))
    {
      this.tab.printReport(command);
    }
    else if (source == this.tab.getTablePanel().getRowStateSelector())
    {
      this.tab.refresh();
    }
  }
  
  final ActionEvent e;
  final BatterySessionTab2 tab;
}
