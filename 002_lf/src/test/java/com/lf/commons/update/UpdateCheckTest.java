package com.lf.commons.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.laf.info.ProductInfo;
import com.lf.commons.update.schedule.UpdateTaskFactory;
import com.lf.commons.web.UpdateInfo;
import com.lf.commons.web.updates.ProductUpdateInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.UpdateServer;

/** The scheduled update check as BattManGUI sets it up, against the update server stand-in. */
class UpdateCheckTest {

    private static UpdateInfo check(String url) throws Exception {
        List<UpdateInfo> reported = new ArrayList<>();
        UpdateTask task = UpdateTaskFactory.create(new URL(url), UpdateTask.formatSchedule(new Date()), reported::add, 5, 0, 0);
        task.run();
        assertEquals(1, reported.size());
        return reported.get(0);
    }

    @Test
    void reportsANewerAndTheSameVersionAndAFailure(@TempDir Path dir) throws Exception {
        Path versions = dir.resolve("versions.properties");
        Files.writeString(versions, "BATTMAN=1.10.0\ndefault=1.9.0\n");
        Properties deploy = new Properties();
        deploy.setProperty("version", "1.9.0");
        ProductInfo.setDeployProperties(deploy);
        HttpServer server = UpdateServer.start(0, versions.toString());
        String base = "http://localhost:" + server.getAddress().getPort() + "/update?license=&id=";
        try {
            ProductUpdateInfo newer = (ProductUpdateInfo) check(base + "BATTMAN");
            assertEquals("1.10.0", newer.getAvailableVersion());
            assertEquals("BATTMAN-1.10.0", newer.getReleaseId());
            assertEquals(1, newer.getUpdateCount(), "1.10.0 is newer than 1.9.0 (numeric parts)");

            ProductUpdateInfo same = (ProductUpdateInfo) check(base + "OTHER");
            assertEquals("1.9.0", same.getAvailableVersion());
            assertEquals(0, same.getUpdateCount());
        } finally {
            server.stop(0);
        }
        UpdateInfo failed = check(base + "BATTMAN");
        assertFalse(failed instanceof ProductUpdateInfo, "no update button without an answer");
        assertTrue(failed.getMessage().startsWith("Update check failed"));
        assertEquals("1.9.0", failed.getInstalledVersion());
    }
}
