package com.lf.commons.info;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Runs the packaged jar as its users do, without a display. */
class JarInfoIT {

    @Test
    void packagedJarPrintsItsOwnNameAndManifest() throws Exception {
        File jar = new File(System.getProperty("jarinfo.jar"));
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-jar", jar.getPath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

        assertEquals(0, p.waitFor(), out);
        assertTrue(out.contains(jar.getAbsolutePath()), out);
        assertTrue(out.contains("Main-Class: com.lf.commons.info.JarInfo"), out);
    }
}
