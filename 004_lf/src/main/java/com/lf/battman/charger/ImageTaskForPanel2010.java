/*
 * Blocks the calling thread, polling every 50 ms, until the owner's diagram panel is showing, then
 * queues ImageIconTaskForPanel2010 on the Swing event thread so the bay button has a real size to
 * scale to.
 */
package com.lf.battman.charger;

import javax.swing.SwingUtilities;

import com.lf.commons.gui.button.BayButton;

class ImageTaskForPanel2010 implements Runnable {
	final String text;
	final BayButton label;
	final boolean textOnly;
	final ChargeManager2010 owner;

	ImageTaskForPanel2010(ChargeManager2010 owner, String text, BayButton label, boolean textOnly) {
		super();
		this.owner = owner;
		this.text = text;
		this.label = label;
		this.textOnly = textOnly;
	}

	@Override
	public void run() {
		try {
			while (!owner.diagramPanel.isShowing()) {
				Thread.sleep(50);
			}
		} catch (Exception e) {
		}
		// Any exception during the wait, such as an interrupted sleep, only ends the polling; the
		// icon task is still queued.
		SwingUtilities.invokeLater(new ImageIconTaskForPanel2010(this));
	}
}
