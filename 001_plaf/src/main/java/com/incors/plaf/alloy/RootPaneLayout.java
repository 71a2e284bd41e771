/*
 * Sizes and positions the parts of a JRootPane. The glass pane and layered pane fill the area
 * inside the root's insets, while the title pane, menu bar and content pane are stacked from the
 * top down. The three size methods share one recipe: start from the content pane, keep the widest
 * of it, the menu bar and the title pane, add up their heights, then add the root's insets.
 * Minimum and preferred sizes are also clamped to the screen size. The title pane counts only when
 * the window decoration style is not NONE and the root's UI is an AlloyRootPaneUI.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * <code>LayoutManager</code> for a <code>JRootPane</code> that also places
 * the title pane of an <code>AlloyRootPaneUI</code>.
 */
final class RootPaneLayout implements LayoutManager2 {
    /**
     * UI whose resizing state layoutContainer checks before it moves anything.
     */
    private final AlloyRootPaneUI rootPaneUI;
    /**
     * Scratch buffer that every method passes to getInsets, so no new Insets is allocated per
     * call. Each call overwrites its contents.
     */
    private final Insets insets;

    /**
     * Kept private, so other classes create the layout through the two-argument constructor at the
     * end of the class.
     */
    private RootPaneLayout(AlloyRootPaneUI rootPaneUI) {
        this.rootPaneUI = rootPaneUI;
        insets = new Insets(0, 0, 0, 0);
    }

    /**
     * Components are never registered. Every call reads the panes straight from the JRootPane, so
     * adding and removing have nothing to track.
     */
    public void addLayoutComponent(String name, Component c) {}

    public void removeLayoutComponent(Component c) {}

    public void addLayoutComponent(Component comp, Object constraints) {}

    /**
     * Alignment plays no part in this layout, so both axes report 0.
     */
    public float getLayoutAlignmentX(Container target) {
        return 0.0f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }

    /**
     * Nothing is cached, because every size is recomputed from the live components, so there is
     * nothing to discard.
     */
    public void invalidateLayout(Container target) {}

    /**
     * The minimum size of a <code>JRootPane</code> is the minimum size
     * of the contentPane plus the JMenuBar and the title pane (if present),
     * limited to the screen size.
     */
    public Dimension minimumLayoutSize(Container parent) {
        // The cast assumes the layout is installed only on a JRootPane; any other container throws
        // ClassCastException here.
        JRootPane root = (JRootPane)parent;
        Dimension   cpd;
        Dimension   result = new Dimension(0, 0);

        if (root.getContentPane() == null) {
            cpd = new Dimension(10, 10);
            if (AlloyConfig.getAccentColor) {
                cpd = root.getContentPane().getMinimumSize();
            }
        } else {
            cpd = root.getContentPane().getMinimumSize();
        }
        // The content pane size seeds the result. The menu bar and title pane can only widen it,
        // and their heights always add to it. Example: content 200x100, menu bar 250x20, title
        // pane 180x25 and insets of 2 on every side give 254x149.
        if (cpd != null) {
            result.width = cpd.width;
            result.height = cpd.height;
        }
        if (root.getJMenuBar() != null) {
            Dimension mbd = root.getJMenuBar().getMinimumSize();
            if (mbd != null) {
                if (mbd.width > result.width) {
                    result.width = mbd.width;
                }
                result.height += mbd.height;
            }
        }
        if (root.getWindowDecorationStyle() != JRootPane.NONE &&
                                (root.getUI() instanceof AlloyRootPaneUI)) {
            JComponent titlePane = ((AlloyRootPaneUI)root.getUI()).
                                            getTitlePane();
            if (titlePane != null) {
                Dimension tpd = titlePane.getMinimumSize();
                if (tpd != null) {
                    if (tpd.width > result.width) {
                        result.width = tpd.width;
                    }
                    result.height += tpd.height;
                }
            }
        }
        // Insets are added once, after the children are combined, so a border counts on both axes
        // exactly one time.
        Insets i = root.getInsets(insets);
        if (i != null) {
            result.width += i.left + i.right;
            result.height += i.top + i.bottom;
        }
        // The clamp keeps a large content pane from asking for a window bigger than the screen.
        Dimension screeSize = root.getToolkit().getScreenSize();
        if (result.width > screeSize.width) result.width = screeSize.width;
        if (result.height > screeSize.height) result.height = screeSize.height;
        return result;
    }

    /**
     * Follows the same steps as minimumLayoutSize but uses preferred sizes. When no content pane
     * is set, the fallback is 0x0 rather than 10x10.
     */
    public Dimension preferredLayoutSize(Container parent) {
        JRootPane root = (JRootPane)parent;
        Dimension   cpd;
        Dimension   result = new Dimension(0, 0);

        if (root.getContentPane() == null) {
            cpd = new Dimension(0, 0);
            if (AlloyConfig.getAccentColor) {
                cpd = root.getContentPane().getPreferredSize();
            }
        } else {
            cpd = root.getContentPane().getPreferredSize();
        }
        if (cpd != null) {
            result.width = cpd.width;
            result.height = cpd.height;
        }
        if (root.getJMenuBar() != null) {
            Dimension mbd = root.getJMenuBar().getPreferredSize();
            if (mbd != null) {
                if (mbd.width > result.width) {
                    result.width = mbd.width;
                }
                result.height += mbd.height;
            }
        }
        if (root.getWindowDecorationStyle() != JRootPane.NONE &&
                                (root.getUI() instanceof AlloyRootPaneUI)) {
            JComponent titlePane = ((AlloyRootPaneUI)root.getUI()).
                                            getTitlePane();
            if (titlePane != null) {
                Dimension tpd = titlePane.getPreferredSize();
                if (tpd != null) {
                    if (tpd.width > result.width) {
                        result.width = tpd.width;
                    }
                    result.height += tpd.height;
                }
            }
        }
        Insets i = root.getInsets(insets);
        if (i != null) {
            result.width += i.left + i.right;
            result.height += i.top + i.bottom;
        }
        Dimension screeSize = root.getToolkit().getScreenSize();
        if (result.width > screeSize.width) result.width = screeSize.width;
        if (result.height > screeSize.height) result.height = screeSize.height;
        return result;
    }

    public Dimension maximumLayoutSize(Container target) {
        JRootPane root = (JRootPane)target;
        Dimension   cpd;
        // Totals are kept in long so that adding heights to Integer.MAX_VALUE cannot wrap around.
        // The final min brings them back into int range.
        long        maxw = Integer.MAX_VALUE;
        long        maxh = Integer.MAX_VALUE;

        // When a content pane is set, both limits start from its maximum size. A root with no
        // content pane starts from its current size.
        if (root.getContentPane() == null) {
            cpd = root.getSize();
        } else {
            cpd = root.getContentPane().getMaximumSize();
        }
        if (cpd != null) {
            maxw = cpd.width;
            maxh = cpd.height;
        }
        if (root.getJMenuBar() != null) {
            Dimension mbmd = root.getJMenuBar().getMaximumSize();
            if (mbmd != null) {
                // The menu bar's maximum width replaces the limit only when it is larger, while
                // its maximum height is always added. Example: starting from Integer.MAX_VALUE,
                // adding 20 still returns Integer.MAX_VALUE after the final min.
                if (mbmd.width > maxw) {
                    maxw = mbmd.width;
                }
                maxh += mbmd.height;
            }
        }
        if (root.getWindowDecorationStyle() != JRootPane.NONE &&
                                (root.getUI() instanceof AlloyRootPaneUI)) {
            JComponent titlePane = ((AlloyRootPaneUI)root.getUI()).
                                            getTitlePane();
            if (titlePane != null) {
                Dimension tpmd = titlePane.getMaximumSize();
                if (tpmd != null) {
                    if (tpmd.width > maxw) {
                        maxw = tpmd.width;
                    }
                    maxh += tpmd.height;
                }
            }
        }
        Insets i = root.getInsets(insets);
        if (i != null) {
            maxw += i.left + i.right;
            maxh += i.top + i.bottom;
        }
        return new Dimension((int)Math.min(maxw, Integer.MAX_VALUE),
                             (int)Math.min(maxh, Integer.MAX_VALUE));
    }

    /**
     * Lays out the <code>JRootPane</code>.
     */
    public void layoutContainer(Container parent) {
        if (AlloyRootPaneUI.isResizingWindow(rootPaneUI) &&
                             !Toolkit.getDefaultToolkit().isDynamicLayoutActive()) {
            // No layout while the window is being resized without dynamic layout.
            return;
        }

        JRootPane root = (JRootPane)parent;
        // The local insets shadows the field but is the same buffer, now filled in. w and h are
        // the space left inside the insets.
        Insets insets = root.getInsets(this.insets);
        int nextY = 0;
        int w = root.getWidth() - (insets.left + insets.right);
        int h = root.getHeight() - (insets.top + insets.bottom);

        // The glass pane and layered pane both cover the whole inner area, offset by the insets.
        if (root.getGlassPane() != null) {
            root.getGlassPane().setBounds(insets.left, insets.top, w, h);
        }
        if (root.getLayeredPane() != null) {
            root.getLayeredPane().setBounds(insets.left, insets.top, w, h);
        }
        // The title pane, menu bar and content pane are placed from x 0 rather than from the
        // insets, and nextY records how far down the stack has grown.
        if (root.getWindowDecorationStyle() != JRootPane.NONE &&
                                (root.getUI() instanceof AlloyRootPaneUI)) {
            JComponent titlePane = ((AlloyRootPaneUI)root.getUI()).
                                            getTitlePane();

            if (titlePane != null) {
                // Only the title pane's preferred height is used, and it always spans the full
                // inner width. Example: w 400 and a preferred height of 24 give bounds 0,0,400,24
                // and leave nextY at 24.
                Dimension tpd = titlePane.getPreferredSize();
                titlePane.setBounds(0, 0, w, tpd.height);
                nextY += tpd.height;
            }
        }
        if (root.getJMenuBar() != null) {
            // The menu bar goes directly under the title pane, or at the top if there is none,
            // again at full width with its preferred height.
            Dimension mbd = root.getJMenuBar().getPreferredSize();
            root.getJMenuBar().setBounds(0, nextY, w, mbd.height);
            nextY += mbd.height;
        }
        if (root.getContentPane() != null) {
            // The content pane gets whatever height remains below the title pane and menu bar,
            // floored at 0. Example: h 300, title pane 24 and menu bar 20 put the content pane at
            // y 44 with height 256. A 30-pixel root gets height 0 instead of -14.
            h -= nextY;
            if(h < 0) {
                h = 0;
            }
            root.getContentPane().setBounds(0, nextY, w, h);
        }
    }

    // Constructor reachable from AlloyRootPaneUI; the second argument is only a marker.
    RootPaneLayout(AlloyRootPaneUI rootPaneUI, RootPaneLayoutFactory access) {
        this(rootPaneUI);
    }
}
