package com.lf.commons.swing.status;

import com.lf.commons.config.ConfigStore;
import com.lf.commons.dialog.panel.ButtonPanel;
import com.lf.commons.license.BaseLicense;
import com.lf.commons.task.ScheduledTask;
import com.lf.commons.tasks.Scheduler;
import com.lf.commons.update.UpdateTask;
import com.lf.commons.web.UpdateInfo;
import com.lf.commons.web.updates.ProductUpdateInfo;

import java.awt.BorderLayout;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The installed release, a check of the update URL (which carries the licence key) on the scheduler, and the
 * settings of the automatic check: on or off and how often (daily, weekly, monthly, yearly).
 */
public class UpdateTab extends StatusTab {
    private final JLabel icon = new JLabel();
    private final JCheckBox automatic = new JCheckBox(text("UPDATE_AUTOMATIC"));
    private final JComboBox<String> frequency = new JComboBox<>(new String[] {
        text("UPDATE_DAILY"), text("UPDATE_WEEKLY"), text("UPDATE_MONTHLY"), text("UPDATE_YEARLY")});
    private final JButton check = new JButton(text("UPDATE_CHECK"));
    private URL updateUrl;
    private String release = "";
    private Scheduler scheduler;
    private BaseLicense license;
    private String lastCheck = "";
    private String lastResult = "";

    public UpdateTab() {
        ButtonPanel controls = new ButtonPanel();
        controls.add(automatic);
        controls.add(frequency);
        controls.setDefaultButton(controls.addButton(check));
        check.addActionListener(e -> checkNow());
        add(icon, BorderLayout.NORTH);
        add(controls, BorderLayout.SOUTH);
    }

    public void setUpdateUrl(URL updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setIcon(ImageIcon icon) {
        this.icon.setIcon(icon);
    }

    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void setLicense(BaseLicense license) {
        this.license = license;
    }

    @Override
    protected void collect() {
        addRow(text("UPDATE_RELEASE"), release);
        addRow(text("LICENSE"), license != null ? license.getStatus() : "");
        addRow(text("UPDATE_LAST_CHECK"), lastCheck);
        addRow(text("UPDATE_RESULT"), lastResult);
    }

    /** Runs the check once on the scheduler and shows the available version or why the check failed. */
    private void checkNow() {
        if (updateUrl == null || scheduler == null) {
            return;
        }
        check.setEnabled(false);
        scheduler.addJob(new ScheduledTask(() -> {
            UpdateInfo info = new UpdateTask(updateUrl, new Date(), null, 30, 0, 0).check();
            String answer = info instanceof ProductUpdateInfo
                    ? ((ProductUpdateInfo) info).getAvailableVersion()
                            + (((ProductUpdateInfo) info).getUpdateCount() > 0 ? " - " + text("UPDATE_NEWER") : "")
                    : info.getMessage();
            SwingUtilities.invokeLater(() -> {
                showResult(answer);
                check.setEnabled(true);
            });
        }, text("UPDATE_CHECK"), "UpdateTab check", 0, 0, true));
    }

    private void showResult(String result) {
        lastResult = result;
        lastCheck = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        rows.setRowCount(0);
        collect();
    }

    @Override
    public void configureUnit(String unitName, ConfigStore store) {
        super.configureUnit(unitName, store);
        automatic.setSelected(store.getBoolean(unitName + ":checkBoxUpdateApp.selected", false));
        frequency.setSelectedIndex(Math.max(0, Math.min(3, store.getInt(unitName + ":comboBoxUpdateApp.selection", 0))));
        lastCheck = store.get(unitName + ":lastCheck", String.class, "");
    }

    @Override
    public void storeUnit(String unitName, ConfigStore store) {
        super.storeUnit(unitName, store);
        store.put(unitName + ":checkBoxUpdateApp.selected", automatic.isSelected());
        store.put(unitName + ":comboBoxUpdateApp.selection", frequency.getSelectedIndex());
        if (!lastCheck.isEmpty()) {
            store.put(unitName + ":lastCheck", lastCheck);
        }
    }
}
