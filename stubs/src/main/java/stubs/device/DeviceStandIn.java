/*
 * Stand-in for the serial devices the program talks to (Charge Manager 2010/2015/2020 chargers, an RFID reader and
 * the UniControl 4.36 RFID power switch), which are devices and can't be had here. It plays one device on its end
 * of a pseudo-terminal pair, whose other end the program opens as a serial port. Not part of the product.
 *
 * Start the line, then the device, then the program with the line's other end:
 *   socat -d -d pty,raw,echo=0,link=/tmp/ttyBATT0 pty,raw,echo=0,link=/tmp/ttyDEV0 &
 *   java -cp stubs/target/classes stubs.device.DeviceStandIn <model> /tmp/ttyDEV0 [options]
 *   java -Dcom.lf.serial.ports=/tmp/ttyBATT0 ...   (the program lists /tmp/ttyBATT0 among its serial ports)
 * Unlike a serial line, the pair keeps (some 80 KB of) what the device sent while the program wasn't reading: give
 * each device run a fresh socat pair.
 *
 * models and options:
 *   cm2010, cm2015, cm2020  a charger: sends all its bays' frames every -interval seconds (default 1); bays charge,
 *                           one becomes ready after about a minute, one discharges, one stands empty
 *   rfid                    an RFID reader: sends each tag id read from standard input, and the -tag id, when
 *                           given, every -interval seconds (default 10); -format 8HEX (default), 10HEX or 10DEC
 *   unicontrol              the UniControl 4.36 switch: echoes each byte and answers the commands; -password
 *                           sets the unit's 4-character password (default none: any prefix is taken)
 */
package stubs.device;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public final class DeviceStandIn {

    private DeviceStandIn() {
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        if (args.length < 2 || args.length % 2 != 0) {
            System.err.println("usage: DeviceStandIn cm2010|cm2015|cm2020|rfid|unicontrol <pty end>"
                    + " [-interval <s>] [-tag <id>] [-format 8HEX|10HEX|10DEC] [-password <4 chars>]");
            System.exit(2);
        }
        // the pty end is a plain file; socat has made the line raw, without echo
        try (InputStream in = new FileInputStream(args[1]); OutputStream out = new FileOutputStream(args[1])) {
            System.out.println(args[0] + " stand-in on " + args[1]);
            play(args, in, out, System.in);
        }
    }

    /**
     * Plays the device args[0], with the options from args[2] on, on a line: reads what the program sends from in and
     * sends to out; the RFID reader also sends each tag id on the lines of typed.
     */
    public static void play(String[] args, InputStream in, OutputStream out, InputStream typed)
            throws IOException, InterruptedException {
        Map<String, String> options = new HashMap<>();
        for (int i = 2; i < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        long intervalMs = (long) (Double.parseDouble(options.getOrDefault("-interval", args[0].equals("rfid") ? "10" : "1")) * 1000);
        switch (args[0]) {
            case "cm2010", "cm2015", "cm2020" -> new ChargerStandIn(Integer.parseInt(args[0].substring(2)))
                    .run(out, intervalMs);
            case "rfid" -> new RfidReaderStandIn(options.getOrDefault("-format", "8HEX"))
                    .run(out, new BufferedReader(new InputStreamReader(typed)), options.get("-tag"), intervalMs);
            case "unicontrol" -> new UniControlStandIn(options.get("-password")).run(in, out);
            default -> throw new IllegalArgumentException("unknown model " + args[0]);
        }
    }
}
