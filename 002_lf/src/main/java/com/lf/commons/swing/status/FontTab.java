package com.lf.commons.swing.status;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

/** The installed font families. */
public class FontTab extends StatusTab {
    @Override
    protected void collect() {
        for (Font font : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            addRow(font.getFontName(), font.getFamily());
        }
    }
}
