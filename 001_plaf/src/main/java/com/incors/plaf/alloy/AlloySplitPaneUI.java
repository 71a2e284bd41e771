/*
 * Supplies the split pane UI for this look and feel: it builds AlloySplitPaneDivider dividers and
 * changes how a drag begins. When layout is not continuous and the "isHeavyweightDivider" client
 * property is Boolean.TRUE or a string equal to "true" ignoring case, startDragging places the
 * drag divider over the real one and adds it to the split pane as a child. Otherwise the Metal
 * behaviour runs unchanged.
 */
package com.incors.plaf.alloy;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class AlloySplitPaneUI extends MetalSplitPaneUI
{
    public static ComponentUI createUI(JComponent x) {
        return new AlloySplitPaneUI();
    }

    public BasicSplitPaneDivider createDefaultDivider() {
        return new AlloySplitPaneDivider(this);
    }

    // supports a heavyweight divider for non-continuous layout, enabled by the "isHeavyweightDivider" client property
    protected void startDragging() {
        // When this flag is false the heavyweight path returns without the Metal startDragging;
        // when true the Metal code also runs after the heavyweight divider is added.
        boolean compatibilityMode = AlloyConfig.getAccentColor;

        Object isHeavyweight = splitPane.getClientProperty("isHeavyweightDivider");
        if (!isContinuousLayout() && isHeavyweight!=null && (isHeavyweight.equals(Boolean.TRUE) || isHeavyweight.toString().equalsIgnoreCase("true"))) {
            draggingHW = true;

            beginDragDividerLocation = getDividerLocation(splitPane);
            if(splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT){
                setLastDragLocation(divider.getBounds().x);
                dividerSize = divider.getSize().width;
                // The drag divider spans the full pane height at the current divider position,
                // e.g. divider at x 120, width 8, pane height 300 gives bounds (120, 0, 8, 300).
                nonContinuousLayoutDivider.setBounds(getLastDragLocation(),0,dividerSize,splitPane.getHeight());
                addHeavyweightDivider();
                if (!compatibilityMode) {
                    return;
                }
            } else {
                setLastDragLocation(divider.getBounds().y);
                dividerSize = divider.getSize().height;
                nonContinuousLayoutDivider.setBounds(0,getLastDragLocation(),splitPane.getWidth(),dividerSize);
                addHeavyweightDivider();
                if (!compatibilityMode) {
                    return;
                }
            }
        }
        super.startDragging();
    }
    
    private void addHeavyweightDivider(){
        // The divider location is saved before the insert and set back after it, so adding a child
        // does not leave the divider shifted; index 0 puts it first among the children.
        int l = splitPane.getDividerLocation();
        splitPane.add(nonContinuousLayoutDivider,"nonContinuousDivider",0);
        splitPane.setDividerLocation(l);
    }
    
}// AlloySplitPaneUI
