package com.lf.commons.laf.catalog;

/** Names of the looks and feels the framework knows. */
public final class LookAndFeels {

    /** The preferred look and feel: the product's own (part 001_plaf). */
    public static final String PREFERRED = "com.incors.plaf.alloy.AlloyLookAndFeel";

    private LookAndFeels() {
    }
}
