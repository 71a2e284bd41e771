/*
 * A popup menu UI whose shadow effect, when enabled, makes the popup and its parent non-opaque,
 * except when isPopupWindow reports the popup's window ancestor. update then fills only the area
 * inside the border. installDefaults sets the opacity, and installListeners registers a
 * PopupHierarchyListener bound to this UI. _updateOpacity gives package code a way to rerun the
 * opacity logic.
 */
package com.incors.plaf.alloy;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

public class AlloyPopupMenuUI extends BasicPopupMenuUI {
    
    /**
     * The effect is on unless the property alloy.isPopupShadowEffectEnabled matches "false". It is
     * read once, when the class loads.
     */
    protected static boolean shadowEffectEnabled = !AlloyProperties.matches("alloy.isPopupShadowEffectEnabled", "false");
    
    private HierarchyListener hierarchyListener;
    
    private final Insets borderInsets = new Insets(0, 0, 0, 0);
    
    public static ComponentUI createUI(JComponent c) {
        return new AlloyPopupMenuUI();
    }
    
    public void update(Graphics g, JComponent c) {
        // For an opaque popup, the basic update fills the whole bounds and the method returns,
        // unless the accent flag is set; in that case the inner fill below also runs.
        if (c.isOpaque()) {
            super.update(g, c);
            if (!AlloyConfig.getAccentColor)
                return;
        }
        // Example: a 100x50 popup with 1-pixel insets is filled at (1,1) with size 98x48, leaving
        // the border area unfilled.
        Insets borderInsets = AlloyUtilities.getBorderInsets2(c, this.borderInsets);
        int x = borderInsets.left;
        int y = borderInsets.top;
        int w = c.getWidth() - (borderInsets.left + borderInsets.right);
        int h = c.getHeight() - (borderInsets.top + borderInsets.bottom);
        g.setColor(c.getBackground());
        g.fillRect(x, y, w, h);
    }

    public void installDefaults() {
        super.installDefaults();
        updateOpacity();
    }

    private void updateOpacity() {
        // The non-opaque path applies only when the effect is on and the window ancestor is not
        // one that isPopupWindow recognises.
        if (shadowEffectEnabled && !AlloyUtilities.isPopupWindow(SwingUtilities.getWindowAncestor(popupMenu))) {
            if (popupMenu.isOpaque()) {
                popupMenu.setOpaque(false);
            }
            Container parent = popupMenu.getParent();
            // An opaque JComponent parent is made non-opaque, and the method returns unless the
            // accent flag is set. Any other parent returns at once, leaving the popup non-opaque.
            if (parent instanceof JComponent && parent.isOpaque()) {
                ((JComponent)parent).setOpaque(false);
                if (!AlloyConfig.getAccentColor)
                    return;
            } else {
                return;
            }
        }
            
        // This is reached when the effect is off, when the popup sits in a popup window, or after
        // the accent flag skipped the return; opacity is then set back to true for the popup and
        // its JComponent parent.
        if (!popupMenu.isOpaque())
            popupMenu.setOpaque(true);
        
        if (popupMenu.getParent() instanceof JComponent && !popupMenu.getParent().isOpaque())
            ((JComponent)popupMenu.getParent()).setOpaque(true);
    }

    public void installListeners() {
        super.installListeners();

        // The listener exists only when the effect is on. Removal in uninstallListeners is
        // unconditional, and a null listener is ignored by AWT.
        if (shadowEffectEnabled) {
            hierarchyListener = new PopupHierarchyListener(this);
            popupMenu.addHierarchyListener(hierarchyListener);
        }
    }

    public void uninstallListeners() {
        super.uninstallListeners();
        
        popupMenu.removeHierarchyListener(hierarchyListener);
    }

    static void _updateOpacity(AlloyPopupMenuUI ui) { ui.updateOpacity(); }
}
