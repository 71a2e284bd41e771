/*
 * Builds a first-show listener from the owner's status bar and the frame itself, and stores it on
 * the frame.
 */
package com.lf.battman.gui;

import com.lf.commons.gui.ImageUtil;

class ResourceInitTask implements Runnable {
	
	final MainFrame owner;

	ResourceInitTask(MainFrame owner) {
		this.owner = owner;
	}

	public void run() {
		owner.firstShowListener = ImageUtil.createFirstShowListener(owner.statusBar, owner);
	}
	
}
