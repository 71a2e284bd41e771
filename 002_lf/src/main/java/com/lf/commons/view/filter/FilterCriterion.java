package com.lf.commons.view.filter;

import javax.swing.JComponent;

/** One criterion of a FilterView: a title, an editor component and the value it gives the query. */
public abstract class FilterCriterion {

    private final String title;
    private Runnable refresher;

    protected FilterCriterion(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** The task that (re)loads the criterion's entries, run again each time the filter is shown. */
    public void setRefresher(Runnable refresher) {
        this.refresher = refresher;
    }

    void refresh() {
        if (refresher != null) {
            refresher.run();
        }
    }

    /** The editor shown in the filter window. */
    public abstract JComponent getComponent();

    /** Whether the criterion restricts the rows. */
    public abstract boolean isActive();

    /** The chosen value(s) as text. */
    public abstract String getDescription();

    /** Clears the criterion. */
    public abstract void reset();

    /** The editor's state as text, for the settings. */
    protected abstract String getState();

    protected abstract void setState(String state);
}
