/*
 * Swing action with a caller-supplied label that calls owner.changeLifecycle('D'), the same call
 * MainActionTask makes for the Trash command.
 */
package com.lf.battman.battery;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteAction extends AbstractAction {
    final BatteryEditorPanel owner;

    DeleteAction(BatteryEditorPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.changeLifecycle('D');
    }
}
