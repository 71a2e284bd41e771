/*
 * Stand-in for an RS-232 RFID reader (a device that can't be had here): it sends a tag frame in one of the preset
 * formats the program matches (serial.SerialDevice.getRfidFormatRegex): 8HEX = STX, 8 hex digits, CR LF ETX;
 * 10HEX = STX, 10 hex digits, CR LF ETX; 10DEC = STX, 10 decimal digits, ETX. Not part of the product.
 */
package stubs.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class RfidReaderStandIn {

    private final String format;

    RfidReaderStandIn(String format) {
        if (!format.matches("8HEX|10HEX|10DEC")) {
            throw new IllegalArgumentException("unknown format " + format);
        }
        this.format = format;
    }

    /** Sends each tag read from the lines, and the given tag every interval while the lines last. */
    void run(OutputStream out, BufferedReader lines, String tag, long intervalMs) throws IOException {
        if (tag != null) {
            Thread repeater = new Thread(() -> {
                try {
                    while (true) {
                        send(out, tag);
                        Thread.sleep(intervalMs);
                    }
                } catch (IOException | InterruptedException e) {
                    System.err.println("repeating tag " + tag + " stopped: " + e);
                }
            });
            repeater.setDaemon(true);
            repeater.start();
        }
        System.out.println("type a tag id and Enter to present it to the reader");
        for (String line = lines.readLine(); line != null; line = lines.readLine()) {
            if (!line.isBlank()) {
                send(out, line.trim());
            }
        }
        if (tag != null) {
            // no standard input: keep on repeating the tag
            synchronized (this) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private synchronized void send(OutputStream out, String tag) throws IOException {
        String digits = "0".repeat(Math.max(0, format.charAt(0) == '8' ? 8 - tag.length() : 10 - tag.length())) + tag;
        String frame = '\u0002' + digits + (format.endsWith("HEX") ? "\r\n" : "") + '\u0003';
        out.write(frame.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        System.out.println("sent tag " + digits);
    }
}
