package com.lf.commons.docking.search;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.AbstractWindowInfo;
import com.lf.commons.view.search.SearchView;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The "Search Options" window: the search columns of the focused table view and the file-search options. */
public class SearchOptionsInfo extends AbstractWindowInfo {
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JScrollPane columns = new JScrollPane();

    public SearchOptionsInfo() {
        super(CommonsCore.getText(SearchOptionsInfo.class, "TITLE"), null);
        panel.add(columns, BorderLayout.CENTER);
    }

    @Override
    protected JComponent getContent() {
        return panel;
    }

    public void setFileSearchOptions(FileSearchOptions options) {
        panel.add(options, BorderLayout.SOUTH);
        panel.revalidate();
    }

    /** Shows the search columns of the view; returns its panel, to {@link #activate(Object)}. */
    public Object select(SearchView view) {
        Component shown = view.getPanel();
        columns.setViewportView(shown);
        return shown;
    }

    /** Brings the window to the front if it shows the given panel. */
    public void activate(Object selection) {
        if (selection != null && columns.getViewport().getView() == selection && getContainer() != null) {
            getContainer().showWindow(this, true);
        }
    }
}
