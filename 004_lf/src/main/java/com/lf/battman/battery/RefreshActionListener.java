/*
 * Refreshes the battery editor's buttons on every action event through owner.updateButtons(); the
 * event's source and command are ignored.
 */
package com.lf.battman.battery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    final BatteryEditorPanel owner;
    RefreshActionListener(BatteryEditorPanel owner) { super(); this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent e) { owner.updateButtons(); }
}
