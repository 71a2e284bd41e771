package com.lf.commons.report;

import com.lf.commons.table.TablePanel;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Objects;

/**
 * Builds the printout of a table page from the print options.
 */
public final class ReportFactory {

    private ReportFactory() {
    }

    /**
     * The printout of the table's rows as shown now.
     *
     * @param orientation 1 portrait, 2 landscape
     * @param scale       1.0 = 100 %
     * @param jobName     the print job's name
     * @param fontSize    the font size of the rows
     * @param fitWidth    whether the columns are sized to the page width
     * @param dense       whether rows are printed without spacing
     * @param note1       further header lines (null for none), up to note5
     * @param grid        whether cell borders are drawn
     */
    public static TableReport createTableReport(TablePanel table, byte orientation, float scale, String jobName, int fontSize,
            String title, String subtitle, String user, BufferedImage logo, String copyright, String footer, boolean fitWidth,
            boolean dense, Object note1, Object note2, Object note3, Object note4, Object note5, boolean grid) {
        Object[] notes = Arrays.stream(new Object[] {note1, note2, note3, note4, note5}).filter(Objects::nonNull).toArray();
        return new TableReport(table.getTable(), orientation, scale, jobName, fontSize, title, subtitle, user, logo,
                copyright, footer, fitWidth, dense, notes, grid);
    }
}
