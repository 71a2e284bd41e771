/*
 * Runs one Swing action event against a BatterySessionTab as a Runnable, so the event can be
 * handled after it was raised. The action command chooses the tab operation. The event source is
 * checked only when no command matches.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

class SecondaryActionDispatcher implements Runnable {
  SecondaryActionDispatcher(final BatterySessionTab tab, final ActionEvent e) {
    this.tab = tab;
    this.e = e;
  }
  
  @Override
  public void run() {
    final String command = this.e.getActionCommand();
    final Object source = this.e.getSource();
    // The checks run in this order, so a matching command wins even when the event came from the
    // row state selector. The command must not be null, or equals throws.
    if (command.equals("Add") || command.equals("Edit") || command.equals("View") || command.equals("Copy")) {
      this.tab.performRowAction(command);
    }
    else if (command.equals("Active")) {
      this.tab.updateRowState('A');
    }
    else if (command.equals("Inactive")) {
      this.tab.updateRowState('I');
    }
    else if (command.equals("Trash")) {
      this.tab.updateRowState('D');
    }
    else if (command.equals("Delete")) {
      this.tab.deleteSelected();
    }
    else if (command.equals("Refresh")) {
      this.tab.refresh();
    }
    else if (command.equals("printPortrait") || command.equals("printLandscape")) {
      this.tab.printTable(command);
    }
    else if (source == this.tab.getTablePanel().getRowStateSelector()) {
      this.tab.refresh();
    }
  }
  
  final ActionEvent e;
  final BatterySessionTab tab;
}
