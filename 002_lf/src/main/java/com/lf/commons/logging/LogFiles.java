package com.lf.commons.logging;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Finds log files of earlier runs that ended abnormally. */
public final class LogFiles {

    private LogFiles() {
    }

    /**
     * The log files {@code logFileName} and {@code logFileName.N} in {@code dir} whose last line lacks {@code timeMark}
     * (the line a run writes when it ends normally); files still locked by a running program are left out.
     */
    public static File[] findLogFiles(String logFileName, File dir, String timeMark) {
        List<File> found = new ArrayList<>();
        Pattern name = Pattern.compile(Pattern.quote(logFileName) + "(\\.[0-9]+)?");
        File[] files = dir == null ? null : dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (name.matcher(file.getName()).matches() && !new File(file.getPath() + ".lck").exists()
                    && file.length() > 0 && !lastLine(file).contains(timeMark)) {
                found.add(file);
            }
        }
        return found.toArray(new File[0]);
    }

    private static String lastLine(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long end = in.length() - 1;
            while (end >= 0 && isBreak(read(in, end))) {
                end--;
            }
            long start = end;
            while (start > 0 && !isBreak(read(in, start - 1))) {
                start--;
            }
            byte[] line = new byte[(int) (end - start + 1)];
            in.seek(start);
            in.readFully(line);
            return new String(line);
        } catch (IOException e) {
            return "";
        }
    }

    private static int read(RandomAccessFile in, long pos) throws IOException {
        in.seek(pos);
        return in.read();
    }

    private static boolean isBreak(int c) {
        return c == '\n' || c == '\r';
    }
}
