/*
 * Delegate for every radio button. It forces rollover on while installed and restores each
 * button's own setting on uninstall. It paints with text antialiasing forced on, draws focus as a
 * rounded frame around the text, and sizes the button from its icon, text and gap. Because one
 * instance serves all buttons, per-button rollover state is kept in a static map keyed by button,
 * not in fields.
 */
package com.incors.plaf.alloy;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRadioButtonUI;

import com.incors.plaf.Platform;

// RadioButton L&F
public class AlloyRadioButtonUI extends MetalRadioButtonUI
{
	/**
	 * One instance is returned for every button, so its instance fields are shared by all of them.
	 */
	private static final AlloyRadioButtonUI sharedInstance = new AlloyRadioButtonUI();
        
  /** Keep track of original rolloverEnabled state for button, which is forced
    * true at installDefaults time and restored at uninstallDefaults time.
    **/
  private static final Map rolloverStates = new WeakHashMap(); // key=AbstractButton, value=Boolean rolloverEnabled

	public static ComponentUI createUI(JComponent b)
	{
		return sharedInstance;
	}

	public void installDefaults(AbstractButton b)
	{
		super.installDefaults(b);
		
		// Save state for use at uninstallDefaults time (then flip to true)
		rolloverStates.put(b, b.isRolloverEnabled() ? Boolean.TRUE : Boolean.FALSE);
		b.setRolloverEnabled(true);
	}
	
	public void uninstallDefaults(AbstractButton b)
	{
		super.uninstallDefaults(b);

		// Remove our rolloverEnabled fiddling 
		// (get null if none defined)
		Boolean rolloverEnabled = (Boolean)rolloverStates.get(b);
		// Null when installDefaults never ran for this button; then nothing is restored.
		if (rolloverEnabled!=null)
		{
			// Restore original state and remove from map 
			b.setRolloverEnabled(rolloverEnabled.booleanValue());

			// If rollover was originally disabled, force rollover false
			if (rolloverEnabled.booleanValue()==false && 
				b.getModel().isRollover()) b.getModel().setRollover(false);

			rolloverStates.remove(b); // remove from map so not leak memory
		}
	}
	
	/**
	 * Synchronized on the shared delegate, so painting of different buttons is serialized.
	 */
	public synchronized void paint (Graphics g, JComponent c)
	{
		// Set anti-aliasing
		Object aaHint = null;
		if (AlloyLookAndFeel.isTextAntialiasingEnabled() &&
			g instanceof Graphics2D)
		{
			aaHint = ((Graphics2D)g).getRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING);
			if (aaHint!=RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
			{
				((Graphics2D)g).setRenderingHint(
					RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				if (AlloyConfig.getAccentColor) aaHint=null;
			}
			else
			{
				aaHint=null; //no need to reset modes
			}
		}

		super.paint(g,c);
		
		// Reset original anti-aliasing
		if (aaHint!=null) 
			((Graphics2D)g).setRenderingHint(
			RenderingHints.KEY_TEXT_ANTIALIASING, aaHint);
	}
			
	// Focus is drawn as a rounded frame around the text
	protected void paintFocus(Graphics g, Rectangle t, Dimension d)
  {
			// The frame starts one pixel left of the text and is three pixels wider; text at
			// (20,4,50,14) gives a frame of (19,4,53,14).
			AlloyUtilities.paintRoundedFrame (g, getFocusColor(), 
				t.x-1, t.y, t.width+3, t.height); 
  }
  	
	/**
	 * Buffer for getInsets that every button shares; each getPreferredSize call overwrites it.
	 */
	private Insets insets=new Insets(0,0,0,0);
	
	public Dimension getPreferredSize(JComponent c)
	{
		// Returning null lets JComponent fall back to its layout manager for buttons with child
		// components.
		if (c.getComponentCount()>0) return null;
		
		AbstractButton b=(AbstractButton)c;
		
		Icon i = b.getIcon();
		// A button with no icon is sized with the default radio icon.
		if (i==null) i = getDefaultIcon();
		
		// On Java 1.3 the gap from the defaults table is used,
		// otherwise the button's own icon text gap.
		int gap=defaultTextIconGap;
		if (Platform.java13) 
		{
			if (AlloyConfig.getAccentColor) gap = b.getIconTextGap();
		} else gap = b.getIconTextGap();
		insets = c.getInsets(insets);
								
		Dimension d = AlloyUtilities.getContentPreferredSize(b, i,
			b.getText(), gap, b.getHorizontalTextPosition(), 
			b.getVerticalTextPosition(), 1, insets);
		
		// one extra pixel of width
		d.width++;
		
		return d;	
	}
}
