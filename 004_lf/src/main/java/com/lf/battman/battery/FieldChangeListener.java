package com.lf.battman.battery;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Updates the buttons of a MeasurementPanel whenever one of its value fields changes.
 */
class FieldChangeListener implements DocumentListener {
    final MeasurementPanel owner;
    FieldChangeListener(MeasurementPanel owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void insertUpdate(DocumentEvent e) {
        owner.updateButtons();
    }
    @Override
    public void removeUpdate(DocumentEvent e) {
        owner.updateButtons();
    }
    @Override
    public void changedUpdate(DocumentEvent e) {
        owner.updateButtons();
    }
}
