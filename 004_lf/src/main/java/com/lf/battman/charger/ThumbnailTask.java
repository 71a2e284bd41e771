/*
 * Runnable that fills a bay's label with either a battery image scaled to the bay button or the
 * bay's text, depending on the owning task's textOnly flag, and always sets a localized tooltip.
 */
package com.lf.battman.charger;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;

import com.lf.battman.core.AppCore;
import com.lf.battman.core.BattmanResources;
import com.lf.commons.gui.ImageUtil;

class ThumbnailTask implements Runnable {

	final ImageTaskForPanel2020 owner;

	ThumbnailTask(ImageTaskForPanel2020 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// owner.text holds a one-based bay number, so "3" sizes against bayButtons[2]; the 5-pixel
		// margin keeps the image inside the button.
		Dimension limit = this.owner.owner.bayButtons[Integer.parseInt(this.owner.text) - 1].getSize();
		Image image = ImageUtil.scaleImage(
				BattmanResources.loadIcon(BattmanResources.battery128Icon).getImage(),
				this.owner.owner.bayListPane,
				limit.width - 5, limit.height - 5);
		// Exactly one of icon and text ends up set; the other is cleared with null.
		this.owner.label.setIcon(this.owner.textOnly ? null : new ImageIcon(image));
		this.owner.label.setText(this.owner.textOnly ? this.owner.text : null);
		this.owner.label.setToolTipText(
				AppCore.getText(ChargeManager2010.class, "TIP_IMAGE"));
	}
}
