package com.lf.commons.docking.window;

/** A view docked in a docking area (one database session of the session window). */
public interface DockedView {
}
