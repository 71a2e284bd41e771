package com.lf.commons.organizer.filter.item;

/** Tags of the update brackets ({@code beginUpdate}/{@code endUpdate}) of a filter combo panel. */
public final class ComboPanelOptions {

    /** A manual fill of the combo from a lookup method: the panel keeps its default entry in front. */
    public static final String SQL_PREFIX_CLASS_NAME = "SQL_PREFIX_CLASS_NAME";

    private ComboPanelOptions() {
    }
}
