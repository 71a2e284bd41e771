/*
 * Re-lays out the owner's bay buttons whenever the watched component is resized or first shown;
 * hide and move events do nothing.
 */
package com.lf.battman.charger;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class PanelResizeListener2010 implements ComponentListener {
	final ChargeManager2010 owner;

	PanelResizeListener2010(ChargeManager2010 owner) {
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
		owner.layoutBayButtons();
	}

	@Override
	public void componentShown(ComponentEvent e) {
		owner.layoutBayButtons();
	}

}
