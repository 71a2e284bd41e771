/*
 * Repaints the icon panel of the given AlloyDesktopIconUI whenever an internal frame it listens to
 * is deactivated; the PlaceholderTwo constructor argument is ignored.
 */
package com.incors.plaf.alloy;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class DesktopIconFrameListener extends InternalFrameAdapter{

    private final AlloyDesktopIconUI ui;

    private DesktopIconFrameListener(AlloyDesktopIconUI desktopIconUI) {
        ui = desktopIconUI;
    }

    public void internalFrameDeactivated(InternalFrameEvent event) {
        ui.iconPanel.repaint();
    }

    DesktopIconFrameListener(AlloyDesktopIconUI desktopIconUI, PlaceholderTwo placeholder) {
        this(desktopIconUI);
    }
}
