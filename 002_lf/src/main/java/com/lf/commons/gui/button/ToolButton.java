package com.lf.commons.gui.button;

import com.lf.vfslib.net.VFSURI;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/** A flat or hyperlink-style button with an optional drop indicator, which may carry a VFS URI. */
public class ToolButton extends JButton {

    private boolean indicatorVisible = true;
    private VFSURI uri;

    public ToolButton() {
        setBorderVisible(false);
        setMargin(new Insets(0, 2, 0, 2));
        setFocusable(false);
    }

    /** The URI shown as tool tip while no other is set. */
    public void setUri(VFSURI uri) {
        this.uri = uri;
    }

    @Override
    public String getToolTipText() {
        String text = super.getToolTipText();
        return text != null || uri == null ? text : uri.toString();
    }

    @SuppressWarnings("unchecked")
    public void setUnderlined(boolean underlined) {
        Map<TextAttribute, Object> attributes = (Map<TextAttribute, Object>) getFont().getAttributes();
        attributes.put(TextAttribute.UNDERLINE, underlined ? TextAttribute.UNDERLINE_ON : -1);
        setFont(getFont().deriveFont(attributes));
    }

    /** Hyperlink look: no border, link colour, underlined text and a hand cursor. */
    public void setLinkStyle(boolean link) {
        setBorderVisible(!link);
        setUnderlined(link);
        setForeground(link ? (UIManager.getColor("Component.linkColor") != null
                ? UIManager.getColor("Component.linkColor") : new java.awt.Color(0x1a5fb4)) : UIManager.getColor("Button.foreground"));
        setCursor(Cursor.getPredefinedCursor(link ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    public void setBorderVisible(boolean visible) {
        setBorderPainted(visible);
        setContentAreaFilled(visible);
    }

    /** Whether a small drop-down arrow is painted at the right edge. */
    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        repaint();
    }

    /** A selection-dependent button stays pressed after a click until clicked again. */
    public void setSelectionDependent(boolean dependent) {
        boolean enabled = isEnabled();
        setModel(dependent ? new JToggleButton.ToggleButtonModel() : new DefaultButtonModel());
        setEnabled(enabled);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (indicatorVisible) {
            int x = getWidth() - 8;
            int y = getHeight() / 2 - 1;
            g.setColor(isEnabled() ? getForeground() : UIManager.getColor("Button.disabledText"));
            g.fillPolygon(new int[] {x, x + 5, x + 2}, new int[] {y, y, y + 3}, 3);
        }
    }
}
