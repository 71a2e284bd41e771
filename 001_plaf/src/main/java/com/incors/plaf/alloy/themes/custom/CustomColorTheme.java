/*
 * Derives a full Alloy color scheme from eight input colors, doing all the work in the constructor
 * and storing each result in a final field that a getter returns. From the primary, secondary and
 * tertiary colors it makes a darker shade, white and black translucent overlays whose alpha
 * depends on the color's brightness, and opaque versions of those overlays blended onto a color.
 * The fourth color input supplies the accent colors and their contrast, the seventh gets a shade
 * and a contrast color, and the base color is the secondary itself.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.plaf.DelegatingColor;
import com.incors.plaf.alloy.AbstractAlloyColorScheme;
import com.incors.plaf.alloy.AlloyUtilities;
import com.incors.plaf.alloy.filter.ColorUtils;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

public class CustomColorTheme extends AbstractAlloyColorScheme
{
    /**
     * Each highlight or shadow field is a translucent DelegatingColor; its Opaque counterpart
     * is the same color already blended onto a solid color, and the boolean getters choose between
     * them.
     */
    private final ColorUIResource primary;
    private final ColorUIResource primaryShade;
    private final ColorUIResource primaryHighlight;
    private final ColorUIResource primaryShadow;
    private final ColorUIResource primaryDarkShadow;
    private final ColorUIResource primaryHighlightOpaque;
    private final ColorUIResource primaryShadowOpaque;
    private final ColorUIResource primaryDarkShadowOpaque;
    private final ColorUIResource secondary;
    private final ColorUIResource secondaryShade;
    private final ColorUIResource secondaryHighlight;
    private final ColorUIResource secondaryShadow;
    private final ColorUIResource secondaryDarkShadow;
    private final ColorUIResource secondaryHighlightOpaque;
    private final ColorUIResource secondaryShadowOpaque;
    private final ColorUIResource secondaryDarkShadowOpaque;
    private final ColorUIResource tertiary;
    private final ColorUIResource tertiaryShade;
    private final ColorUIResource tertiaryMidShade;
    private final ColorUIResource tertiaryHighlight;
    private final ColorUIResource tertiaryShadow;
    private final ColorUIResource tertiaryDarkShadow;
    private final ColorUIResource tertiaryHighlightOpaque;
    private final ColorUIResource tertiaryShadowOpaque;
    private final ColorUIResource tertiaryDarkShadowOpaque;
    private final ColorUIResource baseColor;
    private final ColorUIResource baseShade;
    private final ColorUIResource fourthColor;
    private final ColorUIResource fifthColor;
    private final ColorUIResource sixthColor;
    private final ColorUIResource seventhColor;
    private final ColorUIResource seventhShade;
    private final ColorUIResource seventhContrast;
    private final ColorUIResource accentContrast;
    private final ColorUIResource accentLight;
    private final ColorUIResource accentPale;
    private final ColorUIResource secondaryTint;
    private final Color black = Color.black;
    private final Color white = Color.white;
    public static boolean marker;

    /**
     * The parameters map to primary, secondary, tertiary, accent source, and fourth to seventh
     * colors; color3 is not stored as its own field.
     */
    public CustomColorTheme(Color color, Color color1, Color color2, Color color3, Color color4, Color color5, Color color6, Color color7)
    {
        super();
        boolean z = marker;
        primary = new ColorUIResource(color);
        secondary = new ColorUIResource(color1);
        tertiary = new ColorUIResource(color2);
        // color4 becomes the fourth color while color3 only seeds accentLight and accentPale
        // below.
        fourthColor = new ColorUIResource(color4);
        fifthColor = new ColorUIResource(color5);
        sixthColor = new ColorUIResource(color6);
        seventhColor = new ColorUIResource(color7);
        // translucent overlays scaled by brightness, and their opaque blends
        float[] secondaryHsb = ColorUtils.toHsb(secondary.getRGB(), null);
        // Shade values come from ColorUtils.adjust with fixed factors, which darkens the input.
        secondaryShade = new ColorUIResource(ColorUtils.adjust(secondary, 0.0F, 0.0F, 0.0F, -0.7F, 0.0F, -0.6F));
        // Alpha rises with brightness: at brightness 0 it is 10, at 0.9 it is 100, at 1 it is 110,
        // so it stays within 0 to 255.
        secondaryHighlight = new DelegatingColor(ColorUtils.withAlpha(white, (int) (10.0F + secondaryHsb[2] * 100.0F)));
        secondaryHighlightOpaque = new ColorUIResource(ColorUtils.blend(secondaryHighlight, secondary));
        // Shadow alpha falls as brightness rises: 128 at brightness 0 and 24 at brightness 1, so
        // lighter colors get fainter shadows.
        secondaryShadow = new DelegatingColor(ColorUtils.withAlpha(black, (int) (128.0F - secondaryHsb[2] * 104.0F)));
        secondaryShadowOpaque = new ColorUIResource(ColorUtils.blend(secondaryShadow, secondary));
        // The dark shadow is 32 units stronger than the shadow at any brightness, for example 56
        // against 24 at brightness 1.
        secondaryDarkShadow = new DelegatingColor(ColorUtils.withAlpha(black, (int) (160.0F - secondaryHsb[2] * 104.0F)));
        secondaryDarkShadowOpaque = new ColorUIResource(ColorUtils.blend(secondaryDarkShadow, secondary));
        // Reads the tertiary brightness from color2, which holds the same color as the tertiary
        // field.
        float[] tertiaryHsb = ColorUtils.toHsb(color2.getRGB(), null);
        tertiaryShade = new ColorUIResource(ColorUtils.adjust(color2, 0.0F, 0.0F, 0.0F, -0.7F, 0.0F, -0.65F));
        tertiaryMidShade = new ColorUIResource(ColorUtils.adjust(color2, 0.0F, 0.0F, 0.0F, -0.7F, 0.0F, -0.6F));
        tertiaryHighlight = new DelegatingColor(ColorUtils.withAlpha(white, (int) (10.0F + tertiaryHsb[2] * 100.0F)));
        tertiaryHighlightOpaque = new ColorUIResource(ColorUtils.blend(tertiaryHighlight, color2));
        // Tertiary shadows use their own slopes: 128 - 96b gives 32 at full brightness, and the
        // dark shadow 160 - 112b gives 48.
        tertiaryShadow = new DelegatingColor(ColorUtils.withAlpha(black, (int) (128.0F - tertiaryHsb[2] * 96.0F)));
        tertiaryShadowOpaque = new ColorUIResource(ColorUtils.blend(tertiaryShadow, color2));
        tertiaryDarkShadow = new DelegatingColor(ColorUtils.withAlpha(black, (int) (160.0F - tertiaryHsb[2] * 112.0F)));
        tertiaryDarkShadowOpaque = new ColorUIResource(ColorUtils.blend(tertiaryDarkShadow, color2));
        float[] primaryHsb = ColorUtils.toHsb(primary.getRGB(), null);
        // The primary shade uses weaker darkening factors than the secondary and tertiary shades.
        primaryShade = new ColorUIResource(ColorUtils.adjust(primary, 0.0F, 0.0F, 0.0F, -0.8F, 0.0F, -0.4F));
        primaryHighlight = new DelegatingColor(ColorUtils.withAlpha(white, (int) (10.0F + primaryHsb[2] * 100.0F)));
        primaryHighlightOpaque = new ColorUIResource(ColorUtils.blend(primaryHighlight, primary));
        // Primary shadow alpha is 110 at brightness 0 and only 10 at brightness 1, lighter than
        // the other shadows.
        primaryShadow = new DelegatingColor(ColorUtils.withAlpha(black, (int) (110.0F - primaryHsb[2] * 100.0F)));
        primaryShadowOpaque = new ColorUIResource(ColorUtils.blend(primaryShadow, primary));
        primaryDarkShadow = new DelegatingColor(ColorUtils.withAlpha(black, (int) (160.0F - primaryHsb[2] * 112.0F)));
        primaryDarkShadowOpaque = new ColorUIResource(ColorUtils.blend(primaryDarkShadow, primary));
        // The base color is the secondary instance itself, and the gradient themes copy it as
        // their base color.
        baseColor = secondary;
        // getAlternateBaseShade returns this same shade.
        baseShade = new ColorUIResource(ColorUtils.adjust(secondary, 0.0F, 0.0F, 0.0F, -0.5F, -0.1F, -0.3F));
        // seventhShade darkens the seventh color; seventhContrast is then picked from the seventh
        // color's brightness.
        seventhShade = new ColorUIResource(ColorUtils.adjust(seventhColor, 0.0F, 0.0F, 0.0F, -0.3F, 0.0F, -0.4F));
        // contrasting color chosen by the brightness of the background it sits on
        if(ColorUtils.toHsb(seventhColor.getRGB(), null)[2] < 0.5F)
        {
            if(z)
            {
                AlloyUtilities.globalFlag = !AlloyUtilities.globalFlag;
                seventhContrast = AbstractAlloyColorScheme.BLACK_COLOR;
            }
            else
            {
                // A seventh color with brightness below 0.5 gets the contrast meant for dark
                // backgrounds.
                seventhContrast = AbstractAlloyColorScheme.WHITE_COLOR;
            }
        }
        else
        {
            // Brightness of 0.5 or more counts as light.
            seventhContrast = AbstractAlloyColorScheme.BLACK_COLOR;
        }
        // Both accent colors derive from color3: accentLight brightens it, and accentPale changes
        // two adjust factors together.
        accentLight = new ColorUIResource(ColorUtils.adjust(color3, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.2F));
        accentPale = new ColorUIResource(ColorUtils.adjust(color3, 0.0F, 0.0F, 0.0F, -0.4F, 0.0F, 0.5F));
        // Tests the brightness of accentLight rather than of color3, since accent text sits on the
        // lighter variant.
        if(ColorUtils.toHsb(accentLight.getRGB(), null)[2] > 0.5F)
        {
            if(z)
                accentContrast = AbstractAlloyColorScheme.WHITE_COLOR;
            else
                accentContrast = AbstractAlloyColorScheme.BLACK_COLOR;
        }
        else
        {
            // An accentLight with brightness at or below 0.5 gets the contrast meant for dark
            // backgrounds.
            accentContrast = AbstractAlloyColorScheme.WHITE_COLOR;
        }
        // Runs last and calls getSecondary, which already returns the secondary field assigned
        // above.
        secondaryTint = new ColorUIResource(ColorUtils.adjust(getSecondary(), 0.0F, 0.0F, 0.0F, 0.0F, 0.02F, 0.2F));
    }

    public ColorUIResource getPrimaryShade()
    {
        return primaryShade;
    }

    public ColorUIResource getPrimary()
    {
        return primary;
    }

    /**
     * Fixed at CONTRAST_ON_LIGHT whatever the primary color is, and the secondary foreground works
     * the same way.
     */
    public ColorUIResource getPrimaryForeground()
    {
        return AbstractAlloyColorScheme.BLACK_COLOR;
    }

    /**
     * Opaque callers get the overlay already blended onto primary, and the others get the
     * translucent white.
     */
    public ColorUIResource getPrimaryHighlight(boolean opaque)
    {
        if(opaque)
            return primaryHighlightOpaque;
        return primaryHighlight;
    }

    public ColorUIResource getPrimaryShadow(boolean opaque)
    {
        if(opaque)
            return primaryShadowOpaque;
        return primaryShadow;
    }

    public ColorUIResource getPrimaryDarkShadow(boolean opaque)
    {
        if(opaque)
            return primaryDarkShadowOpaque;
        return primaryDarkShadow;
    }

    public ColorUIResource getSecondaryShade()
    {
        return secondaryShade;
    }

    public ColorUIResource getSecondary()
    {
        return secondary;
    }

    public ColorUIResource getSecondaryForeground()
    {
        return AbstractAlloyColorScheme.BLACK_COLOR;
    }

    public ColorUIResource getSecondaryHighlight(boolean opaque)
    {
        if(opaque)
            return secondaryHighlightOpaque;
        return secondaryHighlight;
    }

    public ColorUIResource getSecondaryShadow(boolean opaque)
    {
        if(opaque)
            return secondaryShadowOpaque;
        return secondaryShadow;
    }

    public ColorUIResource getSecondaryDarkShadow(boolean opaque)
    {
        if(opaque)
            return secondaryDarkShadowOpaque;
        return secondaryDarkShadow;
    }

    public ColorUIResource getTertiaryMidShade()
    {
        return tertiaryMidShade;
    }

    public ColorUIResource getTertiary()
    {
        return tertiary;
    }

    public ColorUIResource getTertiaryShade()
    {
        return tertiaryShade;
    }

    public ColorUIResource getTertiaryHighlight(boolean opaque)
    {
        if(opaque)
            return tertiaryHighlightOpaque;
        return tertiaryHighlight;
    }

    public ColorUIResource getTertiaryShadow(boolean opaque)
    {
        if(opaque)
            return tertiaryShadowOpaque;
        return tertiaryShadow;
    }

    public ColorUIResource getTertiaryDarkShadow(boolean opaque)
    {
        if(opaque)
            return tertiaryDarkShadowOpaque;
        return tertiaryDarkShadow;
    }

    public ColorUIResource getBaseShade()
    {
        return baseShade;
    }

    public ColorUIResource getBaseColor()
    {
        return baseColor;
    }

    /**
     * No separate alternate shade is computed, so both base shade getters return the same
     * instance.
     */
    public ColorUIResource getAlternateBaseShade()
    {
        return getBaseShade();
    }

    public ColorUIResource getSixthColor()
    {
        return sixthColor;
    }

    public ColorUIResource getFifthColor()
    {
        return fifthColor;
    }

    public ColorUIResource getFourthColor()
    {
        return fourthColor;
    }

    public ColorUIResource getSeventhColor()
    {
        return seventhColor;
    }

    public ColorUIResource getSeventhShade()
    {
        return seventhShade;
    }

    public ColorUIResource getSeventhContrast()
    {
        return seventhContrast;
    }

    public ColorUIResource getAccentContrast()
    {
        return accentContrast;
    }

    public ColorUIResource getAccentLight()
    {
        return accentLight;
    }

    public ColorUIResource getAccentPale()
    {
        return accentPale;
    }

    public ColorUIResource getSecondaryTint()
    {
        return secondaryTint;
    }

    // The AbstractAlloyColorScheme colours, each one of the colours computed above. The boolean of
    // the ...ByState getters means rollover or armed.
    public ColorUIResource getBaseColorByState(boolean rollOverOrArmed) { return rollOverOrArmed ? secondaryTint : baseColor; }
    public ColorUIResource getShadowColor() { return secondaryShadowOpaque; }
    public ColorUIResource getShadowColorByState(boolean rollOverOrArmed) { return rollOverOrArmed ? primaryShadowOpaque : secondaryShadowOpaque; }
    public ColorUIResource getHighlightColor() { return secondaryHighlightOpaque; }
    public ColorUIResource getHighlightColorByState(boolean rollOverOrArmed) { return rollOverOrArmed ? primaryHighlightOpaque : secondaryHighlightOpaque; }
    public ColorUIResource getFocusColor() { return primary; }
    public ColorUIResource getFocusColorByState(boolean rollOverOrArmed) { return rollOverOrArmed ? primaryShade : primary; }
    public ColorUIResource getBorderColor() { return tertiary; }
    public ColorUIResource getBorderColorByState(boolean rollOverOrArmed) { return rollOverOrArmed ? tertiaryHighlightOpaque : tertiary; }
    public ColorUIResource getArmColor() { return accentLight; }
    public ColorUIResource getArmColorByState(boolean rollOverOrArmed) { return rollOverOrArmed ? accentLight : accentPale; }
    public ColorUIResource getTrackColor() { return tertiary; }
    public ColorUIResource getThumbColor() { return primary; }
    public ColorUIResource getSelectionColor() { return primary; }
    public ColorUIResource getMenuColor() { return fourthColor; }
    public ColorUIResource getMenuSelectionColor() { return fifthColor; }
    public ColorUIResource getTitleColor() { return fifthColor; }
    public ColorUIResource getDisabledColor() { return baseShade; }
    public ColorUIResource getAccentColor() { return sixthColor; }
    public ColorUIResource getSeparatorColor() { return tertiaryMidShade; }
}
