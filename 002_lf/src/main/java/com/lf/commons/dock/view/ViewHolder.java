package com.lf.commons.dock.view;

import com.lf.commons.dock.window.WindowInfo;

/** What holds a view: it knows the dockable window the view is shown in. */
public interface ViewHolder {
    WindowInfo getInfo();
}
