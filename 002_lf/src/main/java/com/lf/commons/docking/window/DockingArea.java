package com.lf.commons.docking.window;

import com.lf.commons.docking.DockableWindow;

/** An area holding dockable windows. */
public interface DockingArea {
    void addWindows(DockableWindow[] windows);

    DockableWindow[] getWindows(Class<?> type);
}
