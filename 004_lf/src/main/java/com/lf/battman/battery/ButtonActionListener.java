/*
 * Refreshes the measurement panel's buttons on every action event it receives; the event itself is
 * ignored and only owner.updateButtons() runs.
 */
package com.lf.battman.battery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
    final MeasurementPanel owner;
    ButtonActionListener(MeasurementPanel owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.updateButtons();
    }
}
