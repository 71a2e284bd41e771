package com.incors.plaf.alloy;

/**
 * Marker type of the package-private constructors of the title pane listeners.
 */
class TitlePaneAccessTag {
}
