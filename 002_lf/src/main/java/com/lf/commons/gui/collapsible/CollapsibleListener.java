package com.lf.commons.gui.collapsible;

/** Notified when a {@link CollapsiblePanel} expands, collapses or changes its size. */
public interface CollapsibleListener {

    void onExpanded(CollapsiblePanel panel);

    void onCollapsed(CollapsiblePanel panel);

    void onSizeChanged(CollapsiblePanel panel);
}
