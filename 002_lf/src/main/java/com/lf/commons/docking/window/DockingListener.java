package com.lf.commons.docking.window;

/** Told when views of a docking area are opened, closed, selected or removed. */
public interface DockingListener {
    void viewOpened(DockedView view);

    void viewClosed(DockedView view);

    void viewActivated(DockedView view);

    void viewDeactivated(DockedView view);

    void viewChanged(DockedView view);

    void viewAdded(DockingArea area, String id, DockedView view);

    void viewRemoved(DockingArea area, String id, DockedView view);
}
