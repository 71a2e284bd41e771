/*
 * A password field UI built on the Alloy text field UI. It looks up its UI defaults under the
 * "PasswordField" prefix and renders document elements with PasswordView. For a non-opaque field
 * with a translucent background, it fills that background before normal painting.
 */
package com.incors.plaf.alloy;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PasswordView;
import javax.swing.text.View;

public class AlloyPasswordFieldUI extends AlloyTextFieldUI {
    
    public static ComponentUI createUI(JComponent c) {
        return new AlloyPasswordFieldUI();
    }
    
    protected String getPropertyPrefix() {
        return "PasswordField";
    }
    
    public View create(Element elem) {
        return new PasswordView(elem);
    }
    
    protected void paintSafely(Graphics g) {
        JTextComponent c = getComponent();
        // The fill runs only when the field is non-opaque and its background alpha is below 255;
        // an opaque field, or a fully opaque color, skips it.
        if (!c.isOpaque() && c.getBackground().getAlpha() < 255) {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        super.paintSafely(g);
    }

}
