package com.lf.commons.view.filter.field;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.forms.filter.model.FilterOption;

/** Entries of the country filter. */
public final class Countries {

    /** The "any country" entry: no restriction. */
    public static final Object ANY = new FilterOption(CommonsCore.getText(Countries.class, "ANY"));

    private Countries() {
    }
}
