/*
 * Blocks the calling thread, polling every 50 ms, until the owner's bay panel is showing, then
 * hands itself to a ThumbnailTask on the Swing event thread so the bay button has a real size.
 */
package com.lf.battman.charger;

import javax.swing.SwingUtilities;

import com.lf.commons.gui.button.BayButton;

class ImageTaskForPanel2020 implements Runnable {
	final String text;
	final BayButton label;
	final boolean textOnly;
	final ChargeManager owner;

	ImageTaskForPanel2020(ChargeManager owner, String text, BayButton label, boolean textOnly) {
		super();
		this.owner = owner;
		this.text = text;
		this.label = label;
		this.textOnly = textOnly;
	}

	@Override
	public void run() {
		try {
			while (!owner.bayPanel.isShowing()) {
				Thread.sleep(50);
			}
		} catch (Exception e) {
		}
		// Any exception during the wait, such as an interrupted sleep, only ends the polling; the
		// ThumbnailTask is still queued.
		SwingUtilities.invokeLater(new ThumbnailTask(this));
	}
}
