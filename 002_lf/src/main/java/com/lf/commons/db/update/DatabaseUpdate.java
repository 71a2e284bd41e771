package com.lf.commons.db.update;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * The schema-update steps of one database vendor, read from {@code <vendor>.xml}:
 * <pre>
 * &lt;database-update vendor="Apache Derby"&gt;
 *   &lt;version number="1"&gt;
 *     &lt;statement&gt;CREATE TABLE %SYSSCHEMAPROP% (SPKEY VARCHAR(64) NOT NULL PRIMARY KEY, SPVALUE VARCHAR(254))&lt;/statement&gt;
 *     &lt;task class="com.lf.battman.update.mxid.BatteryCsvTask" table="BATTERY" file="battery.csv"/&gt;
 *   &lt;/version&gt;
 * &lt;/database-update&gt;
 * </pre>
 * Each version holds statements and tasks ({@link CSVTask}s) in the order they run; the highest version number is
 * the schema version.
 */
public class DatabaseUpdate {

    private final List<Element> versions = new ArrayList<>();

    public DatabaseUpdate() {
    }

    public void load(InputStream in) throws IOException {
        try {
            Element root = new SAXBuilder().build(in).getRootElement();
            versions.clear();
            for (Object version : root.getChildren("version"))
                versions.add((Element) version);
            versions.sort(Comparator.comparingInt(DatabaseUpdate::number));
        } catch (JDOMException e) {
            throw new IOException("Invalid database update: " + e.getMessage(), e);
        }
    }

    /** The versions in ascending order. */
    public List<Element> getVersions() {
        return versions;
    }

    /** The highest version number, "0" when there is none. */
    public String getSchemaVersion() {
        return versions.isEmpty() ? "0" : String.valueOf(number(versions.get(versions.size() - 1)));
    }

    static int number(Element version) {
        return Integer.parseInt(version.getAttributeValue("number").trim());
    }
}
