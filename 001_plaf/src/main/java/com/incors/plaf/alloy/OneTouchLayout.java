/*
 * Places the two one-touch arrow buttons of an AlloySplitPaneDivider, which is both the layout's
 * owner and the only container it lays out. When the split pane is one-touch expandable, the block
 * size is the divider size minus the border insets, capped at the one-touch size. The buttons sit
 * side by side for a vertical split and are stacked for a horizontal one. Otherwise both buttons
 * are shrunk and moved outside the visible area. Preferred and minimum sizes are zero, so the
 * layout never asks the divider to grow.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JSplitPane;

public class OneTouchLayout implements LayoutManager {
    /**
     * Scratch buffer passed to accessBorderInsets on each layout.
     */
    Insets insets;
    private final AlloySplitPaneDivider splitPane;
    
    public OneTouchLayout(AlloySplitPaneDivider splitPane) {
        this.splitPane = splitPane;
        insets = new Insets(0, 0, 0, 0);
    }

    public void addLayoutComponent(String name, Component comp) {}

    public void removeLayoutComponent(Component comp) {}

    public Dimension preferredLayoutSize(Container c) {
        return new Dimension(0, 0);
    }

    public Dimension minimumLayoutSize(Container c) {
        return preferredLayoutSize(c);
    }

    public void layoutContainer(Container c) {
        boolean accentColor = AlloyConfig.getAccentColor;
        
        JButton leftB = AlloySplitPaneDivider.accessLeftButton(splitPane);
        JButton rightB = AlloySplitPaneDivider.accessRightButton(splitPane);

        // Only the divider this layout was built for is laid out, and only once both buttons
        // exist.
        if( leftB != null && rightB != null && c == splitPane) {
            if( AlloySplitPaneDivider.accessSplitPane(splitPane).isOneTouchExpandable()) {
                int oneTouchSize = AlloySplitPaneDivider.accessOneTouchSize(splitPane);
                int oneTouchOffset = AlloySplitPaneDivider.accessOneTouchOffset(splitPane);

                Insets        insets = AlloySplitPaneDivider.accessBorderInsets(splitPane, this.insets);

                if( AlloySplitPaneDivider.accessOrientation(splitPane) == JSplitPane.VERTICAL_SPLIT) {
                    // Vertical split: each button is twice the block size wide. Example: divider
                    // size 10, top and bottom insets of 1 and a one-touch size of 6 give a block
                    // of 6. The left button goes at offset,1 with size 12x6, and the right button
                    // at offset+12,1.
                    int blockSize = splitPane.getDividerSize();
                    int xLoc = 0;

                    if( insets != null) {
                        xLoc += insets.top;
                        blockSize -= (insets.top + insets.bottom);
                    }
                    blockSize = Math.min(blockSize, oneTouchSize);

                    leftB.setBounds(oneTouchOffset,xLoc,
                                    blockSize * 2, blockSize);
                    rightB.setBounds(oneTouchOffset + blockSize * 2, xLoc,
                                     blockSize * 2, blockSize);
                    if( !accentColor) {
                        return;
                    }
                }

                // Horizontal split: the left and right insets apply instead, and each button is
                // one block wide and two blocks tall, stacked down from oneTouchOffset.
                int blockSize = splitPane.getDividerSize();
                int yLoc = 0;

                if( insets != null) {
                    yLoc += insets.left;
                    blockSize -= (insets.left + insets.right);
                }
                blockSize = Math.min(blockSize, oneTouchSize);

                leftB.setBounds(yLoc, oneTouchOffset, blockSize, blockSize * 2);
                rightB.setBounds(yLoc, oneTouchOffset + blockSize * 2,
                                 blockSize, blockSize * 2);
                if( !accentColor) {
                    return;
                }
            } 

            // When the pane is not expandable, the buttons are made 1x1 and placed at -5,-5 rather
            // than hidden.
            leftB.setBounds( -5, -5, 1, 1);
            rightB.setBounds( -5, -5, 1, 1);
        }
    }
}
