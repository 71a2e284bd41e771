package com.lf.commons.gui;

import java.awt.Color;

/** Colours of the framework's state displays. */
public final class ColorScheme {

    /** Background of something switched on, as {@link ImageUtil#STATE_ACTIVE}. */
    public static final Color ACTIVE = ImageUtil.STATE_ACTIVE;

    private ColorScheme() {
    }
}
