package com.lf.commons.info;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the packaged jar as its users do, without a display. */
class JarInfoIT {

    @Test
    void packagedJarPrintsItsOwnNameAndManifest() throws Exception {
        String out = run(new File(System.getProperty("jarinfo.jar")));
        assertTrue(out.contains("Main-Class: com.lf.commons.info.JarInfo"), out);
    }

    @Test
    void aJarInAFolderWithASpaceNamesItsOwnPath(@TempDir Path dir) throws Exception {
        Path copy = Files.createDirectory(dir.resolve("my jars")).resolve("003_lf-1.0.0.jar");
        Files.copy(Path.of(System.getProperty("jarinfo.jar")), copy);
        run(copy.toFile());
    }

    /** The jar's output; it names the jar's own path. */
    private static String run(File jar) throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-jar", jar.getPath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

        assertEquals(0, p.waitFor(), out);
        assertTrue(out.contains(jar.getAbsolutePath()), out);
        return out;
    }
}
