package com.lf.commons.docking.tasks;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.docking.AbstractWindowInfo;
import com.lf.commons.docking.DockingContainer;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The dockable "Tasks" window: the background tasks running in the container, with a button to cancel them. */
public class TasksWindowInfo extends AbstractWindowInfo {
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JList<String> list = new JList<>();
    private final JButton cancel = new JButton(CommonsCore.getText(TasksWindowInfo.class, "CANCEL"));

    public TasksWindowInfo() {
        super(CommonsCore.getText(TasksWindowInfo.class, "TITLE"), null);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        panel.add(cancel, BorderLayout.SOUTH);
        cancel.addActionListener(e -> getContainer().getStatusBar().cancel());
    }

    @Override
    protected JComponent getContent() {
        return panel;
    }

    /** Lists the tasks of the container's status bar. */
    @Override
    public void onDeviceAttached(DockingContainer container, int index) {
        super.onDeviceAttached(container, index);
        if (container.getStatusBar() != null) {
            list.setModel(container.getStatusBar().getTaskList());
        }
    }
}
