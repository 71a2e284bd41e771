/*
 * A named Swing action that starts the tab's Copy row action, the same call the dispatcher makes
 * for the Copy command.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SecondaryCopyAction extends AbstractAction {
  final BatterySessionTab tab;

  SecondaryCopyAction(final BatterySessionTab tab, final String name) {
    super(name);
    this.tab = tab;
  }
  
  @Override
  public void actionPerformed(final ActionEvent event) {
    this.tab.performRowAction("Copy");
  }
}
