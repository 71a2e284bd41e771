package com.lf.commons.table.renderer;

import com.lf.commons.table.render.BaseCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Shows a flag or "has a value" column as an icon with a tooltip: the match icon when the cell text matches the
 * pattern (default: a yes flag), else the disabled icon. Without a match icon a check mark is shown.
 */
public class EnabledRenderer extends BaseCellRenderer {

    private final String matchTip;
    private final String otherTip;
    private Icon matchIcon;
    private Icon otherIcon;
    private String pattern = "Y|1|true";

    public EnabledRenderer(String matchTip, Icon matchIcon, String otherTip, Icon otherIcon) {
        this.matchTip = matchTip;
        this.matchIcon = matchIcon;
        this.otherTip = otherTip;
        this.otherIcon = otherIcon;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public void setMatchIcon(ImageIcon icon) {
        matchIcon = icon;
    }

    public void setDisabledIcon(ImageIcon icon) {
        otherIcon = icon;
    }

    /** The regular expression a matching cell's text fits. */
    public void setMatchPattern(String regex) {
        pattern = regex;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row,
            int column) {
        super.getTableCellRendererComponent(table, null, selected, focus, row, column);
        boolean match = value != null && String.valueOf(value).matches(pattern);
        setIcon(match ? matchIcon : otherIcon);
        setText(match && matchIcon == null ? "\u2714" : "");
        setToolTipText(match ? matchTip : otherTip);
        return this;
    }
}
