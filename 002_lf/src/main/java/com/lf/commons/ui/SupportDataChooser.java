package com.lf.commons.ui;

import com.lf.commons.core.CommonsCore;
import com.lf.commons.dialog.BasicDialog;
import com.lf.commons.io.SupportItem;
import com.lf.commons.io.items.ContentItem;
import com.lf.commons.io.items.ImageItem;
import com.lf.commons.io.items.LogFileItem;

import java.awt.BorderLayout;
import java.awt.Frame;

/** Modal dialog listing the support data with check boxes; {@link #getResult()} is 1 submit, 3 save, 2 cancelled. */
public class SupportDataChooser extends BasicDialog {

    private final SupportDataPanel panel = new SupportDataPanel();

    protected SupportDataChooser(Frame owner) {
        super(owner, true);
        cancelResult = 2;
        contentPanel.add(panel, BorderLayout.CENTER);
        buttonPanel.setDefaultButton(addCloseButton(CommonsCore.getText(SupportDataChooser.class, "SUBMIT"), 1));
        addCloseButton(CommonsCore.getText(SupportDataChooser.class, "SAVE"), 3);
        addCloseButton(text("CANCEL"), 2);
        setSize(600, 500);
        setLocationRelativeTo(owner);
    }

    /** @param unused1 reserved, null; @param unused2 reserved, null */
    public static SupportDataChooser create(Frame owner, Object unused1, Object unused2) {
        return new SupportDataChooser(owner);
    }

    public static SupportItem createTextItem(String title, String text) {
        return new SupportItem(title, text, 0);
    }

    public static SupportItem createErrorItem(String title, String text) {
        return new SupportItem(title, text, 1);
    }

    public static SupportItem createExceptionItem(String title, String text) {
        return new SupportItem(title, text, 2);
    }

    public SupportDataPanel getPanel() {
        return panel;
    }

    public void addMessage(SupportItem item) {
        panel.addItem("MESSAGES", item);
    }

    public void addAttachment(ContentItem item) {
        panel.addItem("ATTACHMENTS", item);
    }

    public void addConfigData(SupportItem item) {
        panel.addItem("CONFIG", item);
    }

    public void addLogFile(LogFileItem item) {
        panel.addItem("LOGS", item);
    }

    public void addSystemInfo(SupportItem item) {
        panel.addItem("SYSTEM", item);
    }

    public void addScreenshot(ImageItem item) {
        panel.addItem("SCREENSHOTS", item);
    }

    public SupportItem[] getSelectedMessages() {
        return panel.getSelected("MESSAGES", new SupportItem[0]);
    }

    public ContentItem[] getSelectedAttachments() {
        return panel.getSelected("ATTACHMENTS", new ContentItem[0]);
    }

    public SupportItem[] getSelectedConfigData() {
        return panel.getSelected("CONFIG", new SupportItem[0]);
    }

    public LogFileItem[] getSelectedLogFiles() {
        return panel.getSelected("LOGS", new LogFileItem[0]);
    }

    public SupportItem[] getSelectedSystemInfo() {
        return panel.getSelected("SYSTEM", new SupportItem[0]);
    }

    public ImageItem[] getSelectedScreenshots() {
        return panel.getSelected("SCREENSHOTS", new ImageItem[0]);
    }

    /** How the dialog was closed: 1 submit, 3 save, 2 cancelled. */
    public int getResult() {
        return result;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible && !isVisible()) {
            result = cancelResult;
        }
        super.setVisible(visible);
    }
}
