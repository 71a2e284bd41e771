package com.lf.commons.swing;

import com.lf.commons.dialog.BasicDialog;
import com.lf.commons.dialogs.DialogContainer;
import com.lf.commons.swing.status.InfoTab;
import com.lf.commons.web.UpdateInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/** The modeless, tabbed status and about dialog (application, updates, environment, threads, …), opened on a given tab. */
public class StatusDialog extends BasicDialog implements DialogContainer {

    private final JTabbedPane tabs = new JTabbedPane();
    private final JLabel updateInfo = new JLabel();

    public StatusDialog(Frame owner) {
        super(owner, false);
        contentPanel.add(tabs, BorderLayout.CENTER);
        buttonPanel.setDefaultButton(addCloseButton(text("CLOSE"), 1));
        southPanel.add(updateInfo, BorderLayout.CENTER);
    }

    /** Adds a tab titled with the component's name. */
    public void addTab(JComponent tab) {
        tabs.addTab(tab.getName(), tab);
    }

    /** Selects the tab of that class. */
    public void selectPanel(String className) {
        for (Component c : tabs.getComponents()) {
            if (c.getClass().getName().equals(className)) {
                tabs.setSelectedComponent(c);
            }
        }
    }

    /** Shows the dialog on the about (info) tab. */
    public void showAbout() {
        selectPanel(InfoTab.class.getName());
        showDialog();
    }

    /** Shows the dialog without blocking; 1 when it is shown. */
    public int showDialog() {
        setVisible(true);
        toFront();
        return isVisible() ? 1 : 0;
    }

    /** Shows the result of the last update check beside the buttons. */
    public void setUpdateInfo(UpdateInfo info) {
        updateInfo.setText(info == null ? "" : info.getMessage());
    }

    @Override
    public <T> T getDialog(Class<T> type) {
        return type.isInstance(this) ? type.cast(this) : null;
    }
}
