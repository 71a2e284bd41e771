/*
 * Supplies the look and feel's fonts, each created on first request and cached in its own field.
 * All are Dialog at 12 points, with bold for menu text and window titles and 10 points for sub
 * text. Being FontUIResource values, they count as defaults that Swing replaces when another look
 * and feel is installed.
 */
package com.incors.plaf.alloy;

import java.awt.Font;
import java.io.Serializable;

import javax.swing.plaf.FontUIResource;

public class DefaultFontTheme
	implements AlloyFontTheme, Serializable
	{
	private FontUIResource controlTextFont;
	private FontUIResource systemTextFont;
	private FontUIResource menuTextFont;
	private FontUIResource userTextFont;
	private FontUIResource windowTitleFont;
	private FontUIResource subTextFont;

	public FontUIResource getControlTextFont()
		{
		if ( controlTextFont == null )
			controlTextFont = new FontUIResource( "Dialog", Font.PLAIN, 12 );
		return controlTextFont;
		}

	public FontUIResource getSystemTextFont()
		{
		if ( systemTextFont == null )
			systemTextFont = new FontUIResource( "Dialog", Font.PLAIN, 12 );
		return systemTextFont;
		}

	public FontUIResource getMenuTextFont()
		{
		if ( menuTextFont == null )
			menuTextFont = new FontUIResource( "Dialog", Font.BOLD, 12 );
		return menuTextFont;
		}

	public FontUIResource getUserTextFont()
		{
		if ( userTextFont == null )
			userTextFont = new FontUIResource( "Dialog", Font.PLAIN, 12 );
		return userTextFont;
		}

	public FontUIResource getWindowTitleFont()
		{
		if ( windowTitleFont == null )
			windowTitleFont = new FontUIResource( "Dialog", Font.BOLD, 12 );
		return windowTitleFont;
		}

	public FontUIResource getSubTextFont()
		{
		if ( subTextFont == null )
			subTextFont = new FontUIResource( "Dialog", Font.PLAIN, 10 );
		return subTextFont;
		}

	}
