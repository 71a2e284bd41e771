package com.lf.commons.ui;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.io.SupportItem;
import com.lf.commons.license.LicenseData;
import com.lf.commons.license.LicenseProperties;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the registration (licence) data that a support report includes, and makes its support items.
 */
public class RegistrationPanel extends JPanel {

    public RegistrationPanel(LicenseData data) {
        super(new BorderLayout());
        JTextArea text = new JTextArea(describe(data), 10, 40);
        text.setEditable(false);
        add(new JScrollPane(text), BorderLayout.CENTER);
    }

    /** One support item for each distinct, present licence. */
    public static SupportItem[] createConfigItems(LicenseData product, LicenseData content, LicenseData trial, LicenseData other) {
        List<SupportItem> items = new ArrayList<>();
        List<LicenseData> seen = new ArrayList<>();
        for (LicenseData data : new LicenseData[] {product, content, trial, other}) {
            if (data == null || seen.contains(data))
                continue;
            seen.add(data);
            items.add(SupportDataChooser.createTextItem(CommonsCore.getText(RegistrationPanel.class, "ITEM_LICENSE"), describe(data)));
        }
        return items.toArray(new SupportItem[0]);
    }

    /** The licence properties as {@code name=value} lines, else the licence file in Base64. */
    static String describe(LicenseData data) {
        if (data instanceof LicenseProperties) {
            Properties properties = ((LicenseProperties) data).getProperties();
            StringBuilder text = new StringBuilder();
            for (String name : new TreeSet<>(properties.stringPropertyNames()))
                text.append(name).append('=').append(properties.getProperty(name)).append('\n');
            return text.toString();
        }
        byte[] bytes = data != null ? data.toBytes() : null;
        return bytes != null ? Base64.getMimeEncoder().encodeToString(bytes) : "";
    }
}
