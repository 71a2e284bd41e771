package com.lf.commons.gui;

import java.awt.Color;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/** Highlights the components whose label or title contains a search text, and clears the marks again. */
public final class SearchHighlighter {

    private static final String KEY = SearchHighlighter.class.getName();

    private SearchHighlighter() {
    }

    /**
     * Keeps in the vector only the components whose text contains the search text (ignoring case)
     * and highlights them.
     * @return the count of marked components
     */
    public static int markMatching(Vector components, String text) {
        String search = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        for (Iterator<?> it = components.iterator(); it.hasNext();) {
            Object o = it.next();
            String label = labelOf(o);
            if (search.isEmpty() || label == null || !label.toLowerCase(Locale.ROOT).contains(search)) {
                it.remove();
                continue;
            }
            JComponent c = (JComponent) o;
            if (c.getClientProperty(KEY) == null) {
                c.putClientProperty(KEY, new Object[] {c.getBackground(), c.isOpaque()});
            }
            c.setBackground(ImageUtil.HIGHLIGHT_COLOR);
            c.setOpaque(true);
            c.repaint();
        }
        return components.size();
    }

    /** Restores the components marked by {@link #markMatching}. */
    public static void unmarkMatching(Vector components, String text) {
        for (Object o : components) {
            if (o instanceof JComponent && ((JComponent) o).getClientProperty(KEY) != null) {
                JComponent c = (JComponent) o;
                Object[] saved = (Object[]) c.getClientProperty(KEY);
                c.setBackground((Color) saved[0]);
                c.setOpaque((Boolean) saved[1]);
                c.putClientProperty(KEY, null);
                c.repaint();
            }
        }
    }

    private static String labelOf(Object o) {
        if (o instanceof JLabel) {
            return ((JLabel) o).getText();
        }
        if (o instanceof AbstractButton) {
            return ((AbstractButton) o).getText();
        }
        if (o instanceof JComponent && ((JComponent) o).getBorder() instanceof TitledBorder) {
            return ((TitledBorder) ((JComponent) o).getBorder()).getTitle();
        }
        return null;
    }
}
