package com.lf.commons.view.filter.criteria;

import com.lf.commons.gui.combo.ComboItem;

/** How a list-filter entry is shown (display format) and handed to the query (value format). */
public final class CriterionFormat {

    /** Shows an entry's label and hands on its key. */
    public static final CriterionFormat DEFAULT = new CriterionFormat();

    private CriterionFormat() {
    }

    /** The entry's text when {@code display} is true, else the value the query gets. */
    public Object format(Object entry, boolean display) {
        if (entry instanceof ComboItem) {
            return display ? ((ComboItem) entry).getLabel() : ((ComboItem) entry).getValue();
        }
        return display ? String.valueOf(entry) : entry;
    }
}
