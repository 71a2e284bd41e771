package com.lf.commons.table.render;

import javax.swing.table.DefaultTableCellRenderer;

/** Common base of the library's cell renderers: a label renderer that can show HTML-styled cell text. */
public class BaseCellRenderer extends DefaultTableCellRenderer {

    /** The text escaped for use inside an HTML label. */
    protected static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
