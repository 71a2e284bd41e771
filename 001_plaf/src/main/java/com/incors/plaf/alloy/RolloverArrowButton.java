/*
 * Adapts ArrowButton so rollover effects can be switched off per button and drawing also follows
 * the parent's enabled state. Up and down buttons paint a RegionPainter background with
 * paintVertical and put their inner highlight and shadow on the top and bottom rows. The base
 * paint order is kept, and the rollover frame is drawn only when rolloverEnabled is true.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.ColorScheme;
import com.incors.plaf.RegionPainter;

import java.awt.Color;
import java.awt.Graphics;

public class RolloverArrowButton extends ArrowButton
{
	/**
	 * Set once in the constructor. When false, it suppresses both the rollover background and the
	 * rollover frame.
	 */
	private boolean rolloverEnabled;

	public RolloverArrowButton(int direction, int size, boolean rolloverEnabled)
	{
		super(direction, size);
		this.rolloverEnabled = rolloverEnabled;
	}

	public void paint(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();
		int direction = getDirection();

		// A disabled parent makes the button draw as disabled even if its own model is enabled. A
		// parent is required here.
		boolean enabled = getParent().isEnabled() ? model.isEnabled() : getParent().isEnabled();
		boolean pressed = model.isPressed();
		boolean armed = model.isArmed();
		boolean rollover = model.isRollover();

		paintBackground(g, w, h, enabled, pressed, armed, rollover);
		paintArrow(g, direction, w, h, enabled, pressed, armed, rollover);
		paintBorder(g, w, h, enabled, pressed, armed, rollover);

		if (rollover && enabled && this.rolloverEnabled)
		{
			paintRollover(g, w, h, enabled, pressed, armed, rollover);
		}
	}

	protected void paintBackground(Graphics g,
																 int w,
																 int h,
																 boolean enabled,
																 boolean pressed,
																 boolean armed,
																 boolean rollover)
	{
		boolean fallThrough = AlloyConfig.getAccentColor;
		if (isOpaque() && this.background != null)
		{
			Color backgroundPaint = this.background;

			if (this.background instanceof ColorScheme)
			{
				selectPaint:
				{
					if (enabled)
					{
						if (pressed)
						{
							backgroundPaint = ((ColorScheme)this.background).getSeventh();
							if(!fallThrough) {
								break selectPaint;
							}
						}
						// Rollover shading applies only when rollover effects were enabled at
						// construction.
						if (this.rolloverEnabled && rollover)
						{
							backgroundPaint = ((ColorScheme)this.background).getFifth();
							if(!fallThrough) {
								break selectPaint;
							}
						}
						backgroundPaint = ((ColorScheme)this.background).getBase();
						if(fallThrough) {
							backgroundPaint = ((ColorScheme)this.background).getSecond();
						}
					}
					else
					{
						backgroundPaint = ((ColorScheme)this.background).getSecond();
					}
				}
			}

			if (backgroundPaint instanceof RegionPainter)
			{
				// Up and down arrows fill their region vertically. Left and right arrows fill it
				// horizontally.
				if (this.direction == NORTH || this.direction == SOUTH)
				{
					((RegionPainter)backgroundPaint).paintVertical(g, 1, 1, w - 2, h - 2);
					if(!fallThrough) {
						return;
					}
				}
				((RegionPainter)backgroundPaint).paintHorizontal(g, 1, 1, w - 2, h - 2);
				if(!fallThrough) {
					return;
				}
			}

			g.setColor(backgroundPaint);
			g.fillRect(1, 1, w - 2, h - 2);
		}
	}

	protected void paintBorder(Graphics g,
														 int w,
														 int h,
														 boolean enabled,
														 boolean pressed,
														 boolean armed,
														 boolean rollover)
	{
		boolean fallThrough = AlloyConfig.getAccentColor;
		if (enabled)
		{
			// Up and down buttons put the highlight on the top inner row and the shadow on the
			// bottom inner row. Left and right buttons use the left and right inner columns, as
			// ArrowButton does.
			if (this.direction == NORTH || this.direction == SOUTH)
			{
				AlloyUtilities.fillColorRect(g, this.innerHighlight, 1, 1, w - 2, 1);
				AlloyUtilities.fillColorRect(g, this.innerShadow, 1, h - 2, w - 2, 1);
				if(fallThrough) {
					AlloyUtilities.fillColorRect(g, this.innerHighlight, 1, 1, 1, h - 2);
					AlloyUtilities.fillColorRect(g, this.innerShadow, w - 2, 1, 1, h - 2);
				}
			}
			else
			{
				AlloyUtilities.fillColorRect(g, this.innerHighlight, 1, 1, 1, h - 2);
				AlloyUtilities.fillColorRect(g, this.innerShadow, w - 2, 1, 1, h - 2);
			}

			AlloyUtilities.paintRoundedFrame(g, this.borderColor, 0, 0, w, h);
			if(fallThrough) {
				AlloyUtilities.paintRoundedFrame(g, this.borderDisabledColor, 0, 0, w, h);
			}
		}
		else
		{
			AlloyUtilities.paintRoundedFrame(g, this.borderDisabledColor, 0, 0, w, h);
		}
	}
}
