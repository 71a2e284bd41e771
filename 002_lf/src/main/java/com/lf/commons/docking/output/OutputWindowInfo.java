package com.lf.commons.docking.output;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.AbstractWindowInfo;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/** The dockable "Output" window: one tab per followed log file. */
public class OutputWindowInfo extends AbstractWindowInfo {
    private final JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);

    public OutputWindowInfo() {
        super(CommonsCore.getText(OutputWindowInfo.class, "TITLE"), null);
    }

    @Override
    protected JComponent getContent() {
        return tabs;
    }

    /** Adds the tab and brings it to the front. */
    public void addTab(LogFileTab tab) {
        tabs.addTab(tab.getName(), null, tab, tab.getLogFile() != null ? tab.getLogFile().getPath() : null);
        tabs.setSelectedComponent(tab);
    }

    /** Stops the tabs from following their files. */
    @Override
    public void onPortClosed(int index) {
        // the tabbed pane's children include its look and feel's scroll buttons
        for (int i = 0; i < tabs.getTabCount(); i++) {
            ((LogFileTab) tabs.getComponentAt(i)).close();
        }
    }
}
