package com.lf.commons.docking.filter;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.AbstractWindowInfo;
import com.lf.commons.view.filter.FilterView;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/** The dockable filter window: the filter criteria of the focused table view. */
public class FilterWindowInfo extends AbstractWindowInfo {
    private final JScrollPane pane = new JScrollPane();

    public FilterWindowInfo() {
        super(CommonsCore.getText(FilterWindowInfo.class, "TITLE"), null);
    }

    @Override
    protected JComponent getContent() {
        return pane;
    }

    /** Shows the criteria of the filter; returns its panel, to {@link #activate(Object)}. */
    public Object select(FilterView filter) {
        Component shown = filter.getPanel();
        pane.setViewportView(shown);
        return shown;
    }

    /** Brings the window to the front if it shows the given panel. */
    public void activate(Object selection) {
        if (selection != null && pane.getViewport().getView() == selection && getContainer() != null) {
            getContainer().showWindow(this, true);
        }
    }
}
