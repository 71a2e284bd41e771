package com.lf.commons.texts.filter.labels;

import com.lf.commons.core.CommonsCore;

/** Localised labels of the filter components. */
public final class FilterLabels {

    /** The "all" label of a filter combo. */
    public static final String ALL = CommonsCore.getText(FilterLabels.class, "ALL");

    private FilterLabels() {
    }
}
