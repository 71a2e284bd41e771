package com.lf.commons.view.data;

import com.lf.commons.gui.ToolbarHandler;

/** A view showing table data that exposes its selection handler. */
public interface DataView {

    ToolbarHandler asHandler();
}
