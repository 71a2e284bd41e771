package com.lf.commons.dock.window;

import com.lf.commons.dock.view.ViewHolder;
import com.lf.commons.docking.DockableWindow;
import com.lf.commons.docking.DockingContainer;

/** A dockable window that holds views: it knows its container and shows a tooltip per view holder. */
public interface WindowInfo extends DockableWindow {
    DockingContainer getContainer();

    void setTooltip(ViewHolder holder, String tooltip);
}
