/*
 * Replaces a button's background with a FallbackColor built from the given 3D colour and, when the
 * current background is a ColorScheme, its second colour; otherwise null is passed.
 */
package com.incors.plaf.alloy;

import java.awt.Color;

import javax.swing.AbstractButton;

import com.incors.plaf.ColorScheme;

public class AlloyCommonUtilities {

    public static void set3DBackground(AbstractButton b, Color color3D) {

        Color col1 = b.getBackground();
        Color col2 = null;
        if (col1 instanceof ColorScheme) {
            col2 = ((ColorScheme)col1).getSecond();
        }
        b.setBackground(new AlloyFallbackColor(color3D, col2));
    }

}
