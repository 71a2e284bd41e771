package com.lf.commons.view.search;

/** The set of columns a table search looks in, shown in the search-options window. */
public class SearchView {

    private final String title;
    private final SearchPanel panel = new SearchPanel();

    public SearchView(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public SearchPanel getPanel() {
        return panel;
    }
}
