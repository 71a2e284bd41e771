package com.lf.commons.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.print.PrintManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A table printout goes to a PostScript file, one page per page of rows. */
class TableReportTest {

    static JTable table(int rows) {
        Object[][] data = new Object[rows][];
        for (int i = 0; i < rows; i++)
            data[i] = new Object[] {i + 1, "Battery " + (i + 1), 1.2 + i};
        return new JTable(data, new Object[] {"ID", "Name", "Voltage"});
    }

    static int pages(Path file) throws Exception {
        Matcher m = Pattern.compile("(?m)^%%Page: ").matcher(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1));
        int count = 0;
        while (m.find())
            count++;
        return count;
    }

    @Test
    void tableReportPrintsItsPagesToAFile(@TempDir Path dir) throws Exception {
        TableReport portrait = new TableReport(table(200), (byte) 1, 1f, "Batteries", 6, "Batteries", "1 - 200 of 200", "user",
                null, "LF", "1.0.0", true, false, new Object[0], true);
        TableReport landscape = new TableReport(table(200), (byte) 2, 1f, "Batteries", 6, "Batteries", "1 - 200 of 200", "user",
                null, "LF", "1.0.0", true, false, new Object[0], true);
        assertTrue(portrait.getNumberOfPages() > 1);
        assertTrue(landscape.getNumberOfPages() > portrait.getNumberOfPages(), "landscape pages hold fewer rows");

        Path file = dir.resolve("batteries.ps");
        assertEquals(portrait.getNumberOfPages(), PrintManager.printToFile(portrait, file.toFile()));
        assertTrue(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).startsWith("%!PS"));
        assertEquals(portrait.getNumberOfPages(), pages(file));

        TableReport one = new TableReport(table(3), (byte) 1, 1f, "Few", 6, "Few", "", null, null, null, null, true, false, null, false);
        Path small = dir.resolve("few.ps");
        assertEquals(1, PrintManager.printToFile(one, small.toFile()));
        assertEquals(1, pages(small));
    }
}
