package com.lf.commons.forms.filter.model;

import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.texts.filter.labels.FilterLabels;

/** A built-in entry of a filter combo that stands for "no filter", such as "all". */
public final class FilterOption extends ComboItem<String> {

    /** The "all / no filter" entry. */
    public static final FilterOption ALL = new FilterOption(FilterLabels.ALL);

    public FilterOption(String text) {
        super("%", text);
    }

    public String getText() {
        return getLabel();
    }
}
