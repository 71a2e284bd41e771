/*
 * Swing action that, when fired, makes its owning session tab update the row state with the code
 * 'D'.
 */
package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BatteryTypeTrashAction extends AbstractAction {
  final BatterySessionTab tab;

  BatteryTypeTrashAction(BatterySessionTab tab, String name) {
    super(name);
    this.tab = tab;
  }
  
  @Override
  public void actionPerformed(ActionEvent event) {
    this.tab.updateRowState('D');
  }
}
