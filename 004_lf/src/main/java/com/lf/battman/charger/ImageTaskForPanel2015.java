/*
 * Blocks the calling thread, polling every 50 ms, until the owner's main panel is showing, then
 * queues ImageIconTaskForPanel2015 on the Swing event thread so the bay label has a real size to
 * scale to.
 */
package com.lf.battman.charger;

import javax.swing.SwingUtilities;

import com.lf.commons.gui.button.BayButton;

class ImageTaskForPanel2015 implements Runnable {
	final String text;
	final BayButton label;
	final boolean textOnly;
	final ChargeManagerDevice owner;

	ImageTaskForPanel2015(ChargeManagerDevice owner, String text, BayButton label, boolean textOnly) {
		super();
		this.owner = owner;
		this.text = text;
		this.label = label;
		this.textOnly = textOnly;
	}

	@Override
	public void run() {
		try {
			while (!owner.mainPanel.isShowing()) {
				Thread.sleep(50);
			}
		} catch (Exception e) {
		}
		// Any exception during the wait, such as an interrupted sleep, only stops the polling; the
		// icon task is queued regardless.
		SwingUtilities.invokeLater(new ImageIconTaskForPanel2015(this));
	}
}
