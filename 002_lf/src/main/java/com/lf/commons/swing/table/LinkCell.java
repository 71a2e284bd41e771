package com.lf.commons.swing.table;

import java.awt.Desktop;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

/** A table cell value shown as a hyperlink: a click calls its listener or opens its URL (mailto:, http). */
public class LinkCell {

    private final String text;
    private final String url;
    private final String tip;
    private final LinkListener listener;
    private Object value;
    private Object userObject;
    private boolean selected;

    public LinkCell(String text, LinkListener listener, String tip) {
        this(text, null, listener, tip);
    }

    /** @param url the URL to open, null for plain text */
    public LinkCell(String text, String url, String tip) {
        this(text, url, null, tip);
    }

    private LinkCell(String text, String url, LinkListener listener, String tip) {
        this.text = text;
        this.url = url;
        this.listener = listener;
        this.tip = tip;
    }

    public String getText() {
        return text;
    }

    public String getToolTip() {
        return tip;
    }

    /** True when a click does something. */
    public boolean isLink() {
        return listener != null || url != null;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    public boolean isSelected() {
        return selected;
    }

    /** Sets the pressed look; listeners reset it after handling a click. */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Follows the link: calls the listener, else opens the URL with the desktop's handler. */
    public void activate() {
        if (!isLink()) {
            return;
        }
        selected = true;
        if (listener != null) {
            listener.linkClicked(this);
            return;
        }
        try {
            URI uri = new URI(url.contains(":") ? url : "http://" + url);
            if ("mailto".equalsIgnoreCase(uri.getScheme())) {
                Desktop.getDesktop().mail(uri);
            } else {
                Desktop.getDesktop().browse(uri);
            }
        } catch (Exception e) {
            Logger.getLogger(LinkCell.class.getName()).log(Level.WARNING, url, e);
        }
        selected = false;
    }

    @Override
    public String toString() {
        return text;
    }
}
