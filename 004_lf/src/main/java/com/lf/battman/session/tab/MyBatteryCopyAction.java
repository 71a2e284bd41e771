/*
 * Swing action, labelled with the given name, that asks its owning tab to open records in "Copy"
 * mode.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MyBatteryCopyAction extends AbstractAction {
  final BatterySessionTab2 tab;

  MyBatteryCopyAction(BatterySessionTab2 tab, String name) {
    super(name);
    this.tab = tab;
  }
  
  @Override
  public void actionPerformed(ActionEvent event) {
    this.tab.openRecords("Copy");
  }
}
