package com.incors.plaf.alloy;

/**
 * Marker type of the package-private ComboBoxPopupListener constructor.
 */
class ComboBoxAccessTag {
}
