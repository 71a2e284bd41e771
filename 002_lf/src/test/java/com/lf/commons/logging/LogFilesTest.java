package com.lf.commons.logging;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.trace.LogDeobfuscator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The log files the support jobs read: runs that died, and stack traces of an obfuscated build. */
class LogFilesTest {

    @TempDir
    Path dir;

    @Test
    void onlyLogsOfRunsThatDidNotEndAreFound() throws Exception {
        Files.writeString(dir.resolve("battman.log"), "start\nFinal log entry\n\n");
        Files.writeString(dir.resolve("battman.log.1"), "start\nworking\n");
        Files.writeString(dir.resolve("battman.log.2"), "start\nrunning now\n");
        Files.writeString(dir.resolve("battman.log.2.lck"), "");
        Files.writeString(dir.resolve("other.log"), "start\n");
        File[] found = LogFiles.findLogFiles("battman.log", dir.toFile(), "Final log entry");
        assertArrayEquals(new File[] {dir.resolve("battman.log.1").toFile()}, found);
    }

    @Test
    void stackFramesGetTheirOriginalNames() throws Exception {
        Path map = Files.writeString(dir.resolve("app.map"), "com.lf.battman.core.AppCore -> a.b:\n"
                + "    void initialize(java.util.Hashtable) -> c\n    12:14:void loadLocale(int) -> d\n");
        Path log = Files.writeString(dir.resolve("app.log"), "a.b: failed\n\tat a.b.c(Unknown Source)\n\tat a.b.d(Unknown Source)\n");
        String text = LogDeobfuscator.deobfuscate(log.toFile(), map.toFile(), "UTF-8", true);
        assertTrue(text.contains("com.lf.battman.core.AppCore: failed"), text);
        assertTrue(text.contains("at com.lf.battman.core.AppCore.initialize(Unknown Source)"), text);
        assertTrue(text.contains("at com.lf.battman.core.AppCore.loadLocale(Unknown Source)"), text);
    }
}
