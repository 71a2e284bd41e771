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
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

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
        cancel.setEnabled(false);
    }

    @Override
    protected JComponent getContent() {
        return panel;
    }

    /** Lists the tasks of the container's status bar; the window shows itself when a task starts. */
    @Override
    public void onDeviceAttached(DockingContainer container, int index) {
        super.onDeviceAttached(container, index);
        if (container.getStatusBar() != null) {
            ListModel<String> tasks = container.getStatusBar().getTaskList();
            list.setModel(tasks);
            tasks.addListDataListener(new ListDataListener() {
                @Override
                public void intervalAdded(ListDataEvent e) {
                    cancel.setEnabled(true);
                    if (getContainer() != null) {
                        getContainer().showWindow(TasksWindowInfo.this, false);
                    }
                }

                @Override
                public void intervalRemoved(ListDataEvent e) {
                    cancel.setEnabled(tasks.getSize() > 0);
                }

                @Override
                public void contentsChanged(ListDataEvent e) {
                    cancel.setEnabled(tasks.getSize() > 0);
                }
            });
        }
    }
}
