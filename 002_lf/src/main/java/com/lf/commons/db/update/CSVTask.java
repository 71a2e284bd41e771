package com.lf.commons.db.update;

import com.lf.commons.db.DbConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A schema-update step that imports CSV data into a table: {@code <task class="..." table="BATTERY"
 * file="battery.csv"/>}. The file is a resource beside the (application's) subclass: UTF-8, comma separated,
 * the first line the column names, fields with commas or quotes in double quotes ("" for a quote), an empty field
 * is NULL.
 */
public class CSVTask {

    public CSVTask() {
    }

    /** Imports the file named by the task element; returns the number of rows. */
    public int run(Connection con, DbConnection dbc, Element task) throws IOException, SQLException {
        String table = dbc.getQualifiedTableName(task.getAttributeValue("table"));
        String file = task.getAttributeValue("file");
        InputStream in = getClass().getResourceAsStream(file);
        if (in == null)
            throw new IOException("CSV file " + file + " not found beside " + getClass().getName());
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            List<String> columns = parse(reader.readLine());
            String sql = "INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES ("
                    + "?, ".repeat(columns.size() - 1) + "?)";
            int rows = 0;
            try (PreparedStatement ps = con.prepareStatement(sql)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty())
                        continue;
                    List<String> values = parse(line);
                    for (int i = 0; i < columns.size(); i++) {
                        String v = i < values.size() ? values.get(i) : "";
                        if (v.isEmpty())
                            ps.setNull(i + 1, Types.VARCHAR);
                        else
                            ps.setString(i + 1, v);
                    }
                    rows += ps.executeUpdate();
                }
            }
            return rows;
        }
    }

    /** The fields of a CSV line. */
    static List<String> parse(String line) {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                fields.add(field.toString().trim());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString().trim());
        return fields;
    }
}
