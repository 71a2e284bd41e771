package com.lf.commons.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.bytes.FrameFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Rules of the utilities that the editors, the SQL builders and the charger parsers rest on. */
class UtilRulesTest {

    @Test
    void orderedHashtableKeepsInsertionOrder() {
        OrderedHashtable tabs = new OrderedHashtable(3);
        for (String title : new String[] {"General", "Photo", "Comment", "Lifecycle"}) {
            tabs.put(title, title.length());
        }
        tabs.remove("Photo");
        tabs.put("Comment", 0);
        tabs.put("Photo", 5);
        List<Object> expected = List.of("General", "Comment", "Lifecycle", "Photo");
        assertEquals(expected, Collections.list(tabs.keys()));
        assertEquals(expected, new ArrayList<>(tabs.keySet()));
        List<Object> entryKeys = new ArrayList<>();
        for (Map.Entry<Object, Object> e : tabs.entrySet()) {
            entryKeys.add(e.getKey());
        }
        assertEquals(expected, entryKeys);
        assertEquals(List.of(7, 0, 9, 5), new ArrayList<>(tabs.values()));
        tabs.clear();
        assertFalse(tabs.keys().hasMoreElements());
    }

    @Test
    void stringRulesOfQueriesManualAndRfid() {
        assertEquals("SELECT * FROM MXDATA WHERE MXSERIES IN ('a$1')",
                StringUtil.replace("SELECT * FROM MXDATA WHERE MXSERIES IN (%mxseries%)", "(%mxseries%)", "'a$1'"));
        assertEquals("http://h/battman-1.0.x", StringUtil.match("http://h/battman-1.0.x/app.jnlp",
                "(.*/battman[\\-][0-9]+[\\.][0-9]+[\\.]([x]|[0-9]+[_][0-9]+))"));
        String frame = "\u00020A1B2C3D\r\n\u0003";
        String regex = "^\u0002([0-9A-Fa-f]{8})\r\n\u0003$";
        assertTrue(StringUtil.matchesRegex(frame, regex));
        assertFalse(StringUtil.matchesRegex("\u00020A1B2C\r\n\u0003", regex));
        assertArrayEquals(new String[] {"Name", "Street 1", ""}, StringUtil.splitLines("Name\r\nStreet 1\n", "UTF-8"));
        assertEquals("Edit Connections", StringUtil.trimEllipsis("Edit Connections..."));
    }

    @Test
    void chargerFramesAreFoundAndCopied() {
        byte[] buffer = new byte[50];
        buffer[3] = 1;
        buffer[25] = 1;
        buffer[26] = 2;
        int[] offsets = FrameFinder.findFrames(buffer, (byte) 1);
        assertArrayEquals(new int[] {3, 25}, offsets);
        byte[] frame = ArrayUtil.copyRange(buffer, offsets[0], offsets[0] + 22);
        assertEquals(22, frame.length);
        assertEquals(1, frame[0]);
        assertEquals("01 00 FF", ArrayUtil.toHexString(new byte[] {1, 0, (byte) 255}, true, true));
        assertArrayEquals(new byte[] {0x0f, (byte) 0xa0}, ArrayUtil.fromHex("fa0"));
    }

    @Test
    void appendKeepsTheArrayType() {
        String[] labels = (String[]) ArrayUtil.append(new String[] {"Add"}, "Delete");
        assertArrayEquals(new String[] {"Add", "Delete"}, labels);
        int[] ids = (int[]) ArrayUtil.append(new int[] {4}, Integer.valueOf(7));
        assertTrue(ArrayUtil.contains(7, ids));
        assertEquals(1, ArrayUtil.indexOf("Delete", labels));
    }
}
