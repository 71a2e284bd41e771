/*
 * Component listener that reruns the owner's bay layout whenever the watched component is resized
 * or first shown; move and hide events are deliberately ignored.
 */
package com.lf.battman.charger;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class SlotResizeListener implements ComponentListener {

	final ChargeManager owner;

	SlotResizeListener(ChargeManager owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent event) {
		this.owner.layoutBays();
	}

	@Override
	public void componentMoved(ComponentEvent event) {
	}

	@Override
	public void componentShown(ComponentEvent event) {
		this.owner.layoutBays();
	}

	@Override
	public void componentHidden(ComponentEvent event) {
	}
}
