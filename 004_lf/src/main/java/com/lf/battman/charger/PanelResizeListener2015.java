/*
 * Re-lays out the owner's bays whenever the watched component is resized or first shown; hide and
 * move events are ignored.
 */
package com.lf.battman.charger;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class PanelResizeListener2015 implements ComponentListener {
	final ChargeManagerDevice owner;

	PanelResizeListener2015(ChargeManagerDevice owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentResized(ComponentEvent e) {
		owner.layoutBays();
	}

	@Override
	public void componentShown(ComponentEvent e) {
		owner.layoutBays();
	}

}
