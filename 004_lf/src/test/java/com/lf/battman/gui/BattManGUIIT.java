package com.lf.battman.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The program as its users start it, each run in a JVM of its own with a fresh home folder. */
class BattManGUIIT {

    @TempDir
    Path home;

    @Test
    void helpAndVersionPrintAndExitWithStatus0() throws Exception {
        String help = run(0, "-jar", System.getProperty("battman.jar"), "-help");
        assertTrue(help.contains("-configdir <dir>") && help.contains("-locale <ll_CC>"), help);
        String version = run(0, "-jar", System.getProperty("battman.jar"), "-version");
        assertTrue(version.matches("(?s).* \\d+\\.\\d+\\.\\d+ Build \\d+ \\(\\d{4}-\\d\\d-\\d\\d\\).*"), version);
    }

    @Test
    void withoutLicenceClosingTheRegisterDialogEndsTheProgramWithStatus1() throws Exception {
        String out = run(1, "-cp", System.getProperty("java.class.path"), CloseRegisterDialog.class.getName());
        assertTrue(out.contains("main window showing: true"), out);
    }

    @Test
    void aWrongLogEncodingIsWarnedOfInTheLogFile() throws Exception {
        run(1, "-cp", System.getProperty("java.class.path"), CloseRegisterDialog.class.getName(), "-configdir", "cfg", "-logenc", "NOSUCH");
        assertTrue(Files.readString(home.resolve("cfg/battman.log")).contains("Invalid value NOSUCH of option -logenc"));
    }

    private String run(int status, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home));
        command.addAll(List.of(args));
        File log = home.resolve("out.txt").toFile();
        Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        boolean ended = p.waitFor(2, TimeUnit.MINUTES);
        p.destroyForcibly();
        String out = Files.readString(log.toPath(), StandardCharsets.UTF_8);
        assertTrue(ended, out);
        assertEquals(status, p.exitValue(), out);
        return out;
    }
}
