package com.lf.commons.dock.filter.combo;

/** The built-in entries a filter combo shows before its loaded items. */
public enum DefaultItems {
    /** The "all / no filter" entry, {@link com.lf.commons.forms.filter.model.FilterOption#ALL}. */
    ALL
}
