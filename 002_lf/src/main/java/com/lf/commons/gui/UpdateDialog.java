package com.lf.commons.gui;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.dialog.BasicDialog;
import com.lf.commons.gui.update.UpdateResult;
import com.lf.commons.update.UpdateTask;
import com.lf.commons.util.DeployProperties;
import com.lf.commons.web.UpdateInfo;
import com.lf.commons.web.updates.ProductUpdateInfo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * The Web Start update dialog: checks the update address for a newer release of the program; "Update" (result 1) and
 * "Update and remove this version" (result 3) hand the release on for the restart, "Close" is 0.
 */
public class UpdateDialog extends BasicDialog {

    private final JLabel status = new JLabel(label("CHECKING"));
    private final JButton update;
    private final JButton updateRemove;
    private ProductUpdateInfo found;

    private UpdateDialog(Frame owner, URL url) {
        super(owner, true);
        setTitle(label("TITLE"));
        contentPanel.add(status, BorderLayout.CENTER);
        update = addCloseButton(label("BUTTON_UPDATE"), 1);
        updateRemove = addCloseButton(label("BUTTON_UPDATE_REMOVE"), 3);
        addCloseButton(label("BUTTON_CLOSE"), 0);
        update.setEnabled(false);
        updateRemove.setEnabled(false);
        cancelResult = 0;
        setSize(460, 180);
        new SwingWorker<UpdateInfo, Void>() {
            @Override
            protected UpdateInfo doInBackground() {
                return new UpdateTask(url, new Date(), null, 30, 0, 0).check();
            }

            @Override
            protected void done() {
                try {
                    showInfo(get());
                } catch (Exception e) {
                    status.setText(e.toString());
                }
            }
        }.execute();
    }

    /** The dialog for the product's update address ({@code <updateUrl>?id=<productCode>}). */
    public static UpdateDialog create(Frame owner, DeployProperties props) {
        try {
            return new UpdateDialog(owner, new URL(props.getUpdateUrl() + "?id=" + props.getProductCode()));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void showInfo(UpdateInfo info) {
        String text = label("INSTALLED") + ' ' + info.getInstalledVersion() + "<br>";
        if (info instanceof ProductUpdateInfo) {
            found = (ProductUpdateInfo) info;
            boolean newer = found.getUpdateCount() > 0;
            text += newer ? label("AVAILABLE") + ' ' + found.getAvailableVersion() : label("NO_UPDATE");
            update.setEnabled(newer);
            updateRemove.setEnabled(newer);
        } else {
            text += info.getMessage();
        }
        status.setText("<html>" + text + "</html>");
    }

    public void setHelpTopic(String topic) {
        setHelpId(topic);
    }

    /** Shows the dialog modally; 1 or 3 when the user chose to update. */
    public int showDialog() {
        return showModal();
    }

    /** An {@link UpdateResult} with the offered release when the user chose to update, else with none. */
    public Object getResult() {
        if ((result != 1 && result != 3) || found == null) {
            return new UpdateResult(new Properties[0]);
        }
        Properties child = new Properties();
        child.setProperty("ID", found.getReleaseId());
        child.setProperty("VERSION", found.getAvailableVersion());
        return new UpdateResult(new Properties[] {child});
    }

    private static String label(String key) {
        return CommonsCore.getText(UpdateDialog.class, key);
    }
}
