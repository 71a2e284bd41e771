package com.lf.commons.swing.status;

import java.nio.charset.Charset;

/** The file and console character encodings. */
public class EncodingTab extends StatusTab {
    @Override
    protected void collect() {
        addRow("default", Charset.defaultCharset().name());
        for (String key : new String[] {"file.encoding", "native.encoding", "sun.jnu.encoding", "stdout.encoding",
                "stderr.encoding"}) {
            addRow(key, System.getProperty(key, ""));
        }
        addRow("console", System.console() != null ? System.console().charset().name() : "");
    }
}
