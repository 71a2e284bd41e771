/*
 * Sets up three groups of colours in a constructor that passes a value read from the given b
 * object to its parent w, keeps that object, and fills the inherited fields a_2, e and g. Each
 * group starts from one fixed base colour (132, 144, 150) and derives shades from it through i.a.
 * It then hands a list of colours, with a list of float positions of the same length, to n. The
 * constructor pairs that n with a base colour in a c and stores the result in one of the three
 * fields.
 */
package com.incors.plaf.alloy.themes.custom;

import com.incors.plaf.n;
import com.incors.plaf.w;
import com.incors.plaf.alloy.by;

import java.awt.Color;

class CustomGradientPainter extends w
{

    private final b theme;
    public CustomGradientPainter(b painter)
    {
        // The parent's argument has to be read from the incoming object before it is stored,
        // because the super call must come first in a Java constructor.
        super(b.c(painter).d());
        boolean state = a.P;
        this.theme = painter;
        Color color = new Color(132, 144, 150);

        // Across these calls only the fourth and sixth float arguments differ. The pair (0.5,
        // -0.2) is used again for color7 and (2.0, 0.8) again for color1 and color8, so the first
        // and second groups share those two derived shades.
        Color shadeColor = com.incors.plaf.alloy.a.i.a(color, 0.0F, 0.0F, 0.0F, 0.5F, 0.0F, -0.2F);
        Color color1 = com.incors.plaf.alloy.a.i.a(color, 0.0F, 0.0F, 0.0F, 2.0F, 0.0F, 0.8F);
        Color color2 = new Color(255, 255, 255, 210);
        Color color3 = new Color(255, 255, 255, 80);
        Color color4 = com.incors.plaf.alloy.a.i.a(color2, shadeColor);
        Color color5 = com.incors.plaf.alloy.a.i.a(color3, color);
        // Colours and positions match one to one: color4 at 0.0, color5 at 0.4, the base at 0.41
        // and color1 at 1.0. The two middle entries sit one hundredth apart.
        n multistopgradient = new n(new Color[] {
              color4, color5, color, color1
           }, new float[] {
              0.0F, 0.4F, 0.41F, 1.0F
           });
        a_2 = new com.incors.plaf.c(color, multistopgradient);

        // The second group keeps the first group's positions but puts color6 (fourth argument 0.1,
        // sixth 0.2) where the first used the base, both as the partner of the 80-alpha white and
        // as the base of the c stored in e.
        Color color6 = com.incors.plaf.alloy.a.i.a(color, 0.0F, 0.0F, 0.0F, 0.1F, 0.0F, 0.2F);
        Color color7 = com.incors.plaf.alloy.a.i.a(color, 0.0F, 0.0F, 0.0F, 0.5F, 0.0F, -0.2F);
        Color color8 = com.incors.plaf.alloy.a.i.a(color, 0.0F, 0.0F, 0.0F, 2.0F, 0.0F, 0.8F);
        Color color9 = new Color(255, 255, 255, 210);
        Color color10 = new Color(255, 255, 255, 80);
        Color color11 = com.incors.plaf.alloy.a.i.a(color9, color7);
        Color color12 = com.incors.plaf.alloy.a.i.a(color10, color6);

        n multistopgradient1 = new n(new Color[] { color11, color12, color6, color8 }, new float[] { 0.0F, 0.4F, 0.41F, 1.0F });
        e = new com.incors.plaf.c(color6, multistopgradient1);

        Color color13 = com.incors.plaf.alloy.a.i.a(color, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.2F);
        Color color14 = com.incors.plaf.alloy.a.i.a(color, 0.0F, 0.0F, 0.0F, 0.3F, 0.0F, -0.1F);
        Color color15 = com.incors.plaf.alloy.a.i.a(color, 0.0F, 0.0F, 0.0F, 0.5F, 0.0F, 0.7F);
        Color color16 = new Color(255, 255, 255, 120);
        Color color17 = new Color(255, 255, 255, 40);
        com.incors.plaf.alloy.a.i.a(color16, color14);
        com.incors.plaf.alloy.a.i.a(color17, color13);
        // This group has three entries: color15 at both ends and color13 at 0.4. color13 is also
        // the base colour paired into g.
        n multistopgradient2 = new n(new Color[] { color15, color13, color15 }, new float[] { 0.0F, 0.4F, 1.0F });
        g = new com.incors.plaf.c(color13, multistopgradient2);
        if (by.j) {
            a.P = !state;
        }
    }
}
