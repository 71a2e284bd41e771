/*
 * Maps three generic border roles to Alloy border classes, and each call returns a new instance so
 * that borders are never shared.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.AbstractCommonBorder;

public class AlloyCommonBorderFactory {

    public static AbstractCommonBorder createSmallButtonBorder() {
        return new DefaultButtonBorder();
    }

    public static AbstractCommonBorder createStandardComponentBorder() {
        return new ControlBorder2();
    }

    public static AbstractCommonBorder createAlternativeToolBarButtonBorder() {
        return new FlatButtonBorder();
    }

}
