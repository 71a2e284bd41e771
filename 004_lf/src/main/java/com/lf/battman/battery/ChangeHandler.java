/*
 * Moves keyboard focus through owner.focusActiveField() on every change event, whatever its source
 * or content.
 */
package com.lf.battman.battery;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeHandler implements ChangeListener {
    final BatteryEditorPanel owner;
    ChangeHandler(BatteryEditorPanel owner) { super(); this.owner = owner; }
    @Override
    public void stateChanged(ChangeEvent e) { owner.focusActiveField(); }
}
