package com.lf.commons.report;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * The printout of a table's rows: a page header (logo, title, subtitle, user), the columns in table order and a page
 * footer (copyright, footer text, page number), in the orientation, scale and font size given.
 */
public class TableReport implements Printable, Pageable {

    private final String jobName;
    private final String title;
    private final String subtitle;
    private final String user;
    private final Image logo;
    private final String copyright;
    private final String footer;
    private final Object[] notes;
    private final String[] headers;
    private final String[][] cells;
    private final float[] widths;
    private final PageFormat format = new PageFormat();
    private final float scale;
    private final Font font;
    private final boolean fitWidth;
    private final boolean dense;
    private final boolean grid;
    private boolean headerVisible = true;
    private boolean footerVisible = true;

    /**
     * Takes the table's header and cell texts as they are now.
     *
     * @param orientation 1 portrait, 2 landscape
     * @param fitWidth    whether the columns are sized to the page width (else kept, and cut at its edge)
     * @param dense       whether rows are printed without spacing
     * @param notes       further header lines (null for none)
     * @param grid        whether cell borders are drawn
     */
    public TableReport(JTable table, byte orientation, float scale, String jobName, int fontSize, String title,
            String subtitle, String user, Image logo, String copyright, String footer, boolean fitWidth, boolean dense,
            Object[] notes, boolean grid) {
        this.jobName = jobName;
        this.title = title;
        this.subtitle = subtitle;
        this.user = user;
        this.logo = logo;
        this.copyright = copyright;
        this.footer = footer;
        this.notes = notes;
        this.scale = scale > 0 ? scale : 1f;
        this.font = new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(fontSize, 4));
        this.fitWidth = fitWidth;
        this.dense = dense;
        this.grid = grid;
        format.setOrientation(orientation == 2 ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
        TableColumnModel columns = table.getColumnModel();
        headers = new String[columns.getColumnCount()];
        widths = new float[headers.length];
        for (int c = 0; c < headers.length; c++) {
            headers[c] = String.valueOf(columns.getColumn(c).getHeaderValue());
            widths[c] = columns.getColumn(c).getWidth() * font.getSize() / 12f;
        }
        cells = new String[table.getRowCount()][headers.length];
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < headers.length; c++) {
                Component shown = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
                Object value = table.getValueAt(r, c);
                cells[r][c] = shown instanceof JLabel ? Objects.toString(((JLabel) shown).getText(), "") : value == null ? "" : String.valueOf(value);
                if (cells[r][c].startsWith("<html>"))
                    cells[r][c] = cells[r][c].replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">")
                            .replace("&amp;", "&");
            }
        }
    }

    /** The name of the print job. */
    public String getJobName() {
        return jobName;
    }

    public void setHeaderVisible(boolean visible) {
        headerVisible = visible;
    }

    public void setFooterVisible(boolean visible) {
        footerVisible = visible;
    }

    private float rowHeight() {
        return font.getSize() * (dense ? 1.2f : 1.6f);
    }

    private float headerHeight() {
        int lines = 2 + (notes == null ? 0 : notes.length);
        return headerVisible ? Math.max(lines * 14f, logo != null ? 36f : 0f) + 8f : 0f;
    }

    private float footerHeight() {
        return footerVisible ? 20f : 0f;
    }

    private int rowsPerPage() {
        float body = (float) format.getImageableHeight() / scale - headerHeight() - footerHeight() - rowHeight();
        return Math.max(1, (int) (body / rowHeight()));
    }

    @Override
    public int getNumberOfPages() {
        return Math.max(1, (cells.length + rowsPerPage() - 1) / rowsPerPage());
    }

    @Override
    public PageFormat getPageFormat(int pageIndex) {
        return format;
    }

    @Override
    public Printable getPrintable(int pageIndex) {
        return this;
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        if (pageIndex >= getNumberOfPages())
            return NO_SUCH_PAGE;
        Graphics2D g = (Graphics2D) graphics.create();
        g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g.scale(scale, scale);
        float width = (float) pageFormat.getImageableWidth() / scale;
        float height = (float) pageFormat.getImageableHeight() / scale;
        g.setColor(Color.BLACK);
        if (headerVisible)
            printHeader(g, width);
        float total = 0;
        for (float w : widths)
            total += w;
        float factor = fitWidth && total > 0 ? width / total : 1f;
        float y = headerHeight();
        g.setFont(font.deriveFont(Font.BOLD));
        printRow(g, headers, y, factor, width);
        int first = pageIndex * rowsPerPage();
        g.setFont(font);
        for (int r = first; r < Math.min(cells.length, first + rowsPerPage()); r++) {
            y += rowHeight();
            printRow(g, cells[r], y, factor, width);
        }
        if (footerVisible) {
            g.setFont(font.deriveFont(8f));
            FontMetrics m = g.getFontMetrics();
            float base = height - 4;
            g.drawLine(0, (int) (height - footerHeight() + 2), (int) width, (int) (height - footerHeight() + 2));
            g.drawString(copyright != null ? copyright : "", 0, base);
            String page = (pageIndex + 1) + " / " + getNumberOfPages();
            if (footer != null)
                g.drawString(footer, (width - m.stringWidth(footer)) / 2, base);
            g.drawString(page, width - m.stringWidth(page), base);
        }
        g.dispose();
        return PAGE_EXISTS;
    }

    private void printHeader(Graphics2D g, float width) {
        float x = 0;
        if (logo != null) {
            g.drawImage(logo, 0, 0, 32, 32, null);
            x = 40;
        }
        g.setFont(font.deriveFont(Font.BOLD, 12f));
        g.drawString(title != null ? title : "", x, 12);
        g.setFont(font.deriveFont(9f));
        g.drawString(subtitle != null ? subtitle : "", x, 26);
        for (int i = 0; notes != null && i < notes.length; i++)
            g.drawString(String.valueOf(notes[i]), x, 40 + 14 * i);
        if (user != null)
            g.drawString(user, width - g.getFontMetrics().stringWidth(user), 12);
        g.drawLine(0, (int) headerHeight() - 4, (int) width, (int) headerHeight() - 4);
    }

    private void printRow(Graphics2D g, String[] texts, float top, float factor, float width) {
        float x = 0;
        float h = rowHeight();
        int base = (int) (top + h - (h - font.getSize()) / 2 - 1);
        for (int c = 0; c < texts.length && x < width; c++) {
            float w = widths[c] * factor;
            Graphics2D cell = (Graphics2D) g.create((int) x, (int) top, (int) Math.ceil(w), (int) Math.ceil(h));
            cell.drawString(texts[c], 2, base - (int) top);
            if (grid)
                cell.drawRect(0, 0, (int) Math.ceil(w) - 1, (int) Math.ceil(h) - 1);
            cell.dispose();
            x += w;
        }
    }
}
