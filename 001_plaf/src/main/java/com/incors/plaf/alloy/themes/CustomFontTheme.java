/*
 * Supplies the six Swing UI fonts from a list of preferred font family names, building them all on
 * the first request and caching them after that. Any getter runs initFonts once, which matches the
 * requested names against the families installed locally, falls back to "Dialog" when none match,
 * and fills every font field together. Menu and window title fonts are bold, the sub font uses
 * subSize, and all others are plain at baseSize.
 */
package com.incors.plaf.alloy.themes;

import com.incors.plaf.alloy.AlloyFontTheme;
import com.incors.plaf.alloy.AlloyUtilities;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.plaf.FontUIResource;

public class CustomFontTheme
    implements AlloyFontTheme
{
    /**
     * Set by initFonts after all six fonts are assigned; every getter checks it so the family
     * search runs only on the first call.
     */
    private boolean initialized;
    /**
     * Checked in order, so earlier entries take precedence; it must not be null, because initFonts
     * reads its length.
     */
    private String fontNames[];
    private int baseSize;
    private int subSize;
    private FontUIResource controlFont;
    private FontUIResource systemFont;
    private FontUIResource menuFont;
    private FontUIResource userFont;
    private FontUIResource windowTitleFont;
    private FontUIResource subFont;

    /**
     * Only stores the arguments; no fonts are looked up here, so building a theme does not query
     * the graphics environment.
     */
    public CustomFontTheme(String fontNames[], int baseSize, int subSize)
    {
    	int i = flag;
    	initialized = false;
        this.fontNames = fontNames;
        this.baseSize = baseSize;
        this.subSize = subSize;
        if (i != 0)
    		AlloyUtilities.globalFlag = !AlloyUtilities.globalFlag;
    }

    /**
     * Compares each requested name against every installed family, ignoring case, and keeps the
     * installed spelling, so a request for "arial" where "Arial" is installed yields "Arial". An
     * empty or unmatched list gives "Dialog".
     */
    private void initFonts()
    {
    	String localFontNames[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        String fontName = null;
        // the first requested family that is installed wins
        search:
        for(int fi = 0; fi < fontNames.length; fi++)
        {
            for(int li = 0; li < localFontNames.length; li++)
            {
                if(localFontNames[li].equalsIgnoreCase(fontNames[fi]))
                {
                    fontName = localFontNames[li];
                    break search;
                }
            }
        }

        if(fontName == null)
            fontName = "Dialog";
        // Style 0 is Font.PLAIN and style 1 is Font.BOLD.
        controlFont = new FontUIResource(new Font(fontName, 0, baseSize));
        systemFont = new FontUIResource(new Font(fontName, 0, baseSize));
        menuFont = new FontUIResource(new Font(fontName, 1, baseSize));
        userFont = new FontUIResource(new Font(fontName, 0, baseSize));
        windowTitleFont = new FontUIResource(new Font(fontName, 1, baseSize));
        subFont = new FontUIResource(new Font(fontName, 0, subSize));
        initialized = true;
    }

    /**
     * The same lazy check sits in each getter, so any of them may be the first call and they can
     * come in any order.
     */
    public FontUIResource getControlTextFont()
    {
        if(initialized == false)
            initFonts();
        return controlFont;
    }

    public FontUIResource getSystemTextFont()
    {
        if(initialized == false)
            initFonts();
        return systemFont;
    }

    public FontUIResource getUserTextFont()
    {
        if(initialized == false)
            initFonts();
        return userFont;
    }

    public FontUIResource getMenuTextFont()
    {
        if(initialized == false)
            initFonts();
        return menuFont;
    }

    public FontUIResource getWindowTitleFont()
    {
        if(initialized == false)
            initFonts();
        return windowTitleFont;
    }

    public FontUIResource getSubTextFont()
    {
        if(initialized == false)
            initFonts();
        return subFont;
    }

    public static int flag = 0;
}
