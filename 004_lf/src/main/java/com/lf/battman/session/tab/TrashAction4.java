package com.lf.battman.session.tab;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TrashAction4 extends AbstractAction {
    private LocationSessionTab tab = null;

    TrashAction4(LocationSessionTab owner, String name) {
        super(name);
        tab = owner;
    }

    public void actionPerformed(ActionEvent e) {
        tab.changeLocationStates('D');
    }
}
