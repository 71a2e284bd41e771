package com.lf.commons.docking;

import java.net.URL;

import com.lf.commons.db.DbConnection;
import com.lf.commons.gui.ToolActionSet;

/** Plain holder of a dockable window's settings, to which windows delegate their getters and setters. */
public class WindowConfig {
    public String displayName;
    public String tooltip;
    public String windowKey;
    public URL iconUrl;
    public int defaultWidth;
    public int defaultHeight;
    public int layoutWeight;
    public int marginTop = -1;
    public int marginLeft = -1;
    public int marginRight = -1;
    public int marginBottom = -1;
    public int borderWidth = -1;
    public boolean autoConnect;
    public boolean persistent;
    public boolean autoRefresh;
    public boolean showTooltip = true;
    public boolean locked;
    public boolean readOnly;
    public DockingContainer ownerContext;
    public String[] menuLabels;
    public ToolActionSet[] menuItems;
    public DbConnection database;
}
