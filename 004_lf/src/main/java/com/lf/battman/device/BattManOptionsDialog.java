package com.lf.battman.device;

import com.lf.battman.core.OptionsManager;
import com.lf.battman.gui.MainFrame;
import com.lf.commons.swing.OptionsDialog;

/**
 * The application's options dialog: a page for each options page registered with the options manager.
 */
public class BattManOptionsDialog extends OptionsDialog {

	public BattManOptionsDialog(MainFrame owner, OptionsManager settings) {
		super(owner, settings);
		setIconImage(owner.getIconImage());
	}

}
