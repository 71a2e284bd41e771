package com.lf.commons.logging;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

/** A print stream that writes each printed line to a logger at a level, tagged with the stream's name. */
public class LogPrintStream extends PrintStream {

    public LogPrintStream(Logger logger, Level level, String tag) {
        super(new LineLogger(logger, level, tag), true);
    }

    private static final class LineLogger extends OutputStream {

        private final Logger logger;
        private final Level level;
        private final String tag;
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();

        LineLogger(Logger logger, Level level, String tag) {
            this.logger = logger;
            this.level = level;
            this.tag = tag;
        }

        @Override
        public synchronized void write(int b) {
            if (b == '\n') {
                String text = line.toString(Charset.defaultCharset());
                line.reset();
                logger.log(level, "[" + tag + "] " + (text.endsWith("\r") ? text.substring(0, text.length() - 1) : text));
            } else {
                line.write(b);
            }
        }
    }
}
