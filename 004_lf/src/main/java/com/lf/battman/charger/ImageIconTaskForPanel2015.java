/*
 * Runs on the Swing event thread to give a bay button either its number or a battery image scaled
 * to the size of the owner's bay label for the bay named by task.text.
 */
package com.lf.battman.charger;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.commons.gui.ImageUtil;

class ImageIconTaskForPanel2015 implements Runnable {
	final ImageTaskForPanel2015 task;

	ImageIconTaskForPanel2015(ImageTaskForPanel2015 task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		// find the size of the button
		Dimension dims = task.owner.bayLabels[Integer.parseInt(task.text) - 1].getSize();
		Image image = ImageUtil.scaleImage(BattmanResources.loadIcon(BattmanResources.battery128Icon).getImage(), task.owner.scrollPane, dims.width - 5, dims.height - 5);
		// textOnly shows the number with no icon; otherwise the icon is shown alone. The tooltip
		// text is looked up under ChargeManager2010's resources.
		task.label.setIcon(task.textOnly ? null : new ImageIcon(image));
		task.label.setText(task.textOnly ? task.text : null);
		task.label.setToolTipText(AppCore.getText(ChargeManager2010.class, "TIP_IMAGE"));
	}
}
