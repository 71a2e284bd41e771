/*
 * Stand-in for the Charge Manager 2010, 2015 and 2020 chargers (devices that can't be had here): it only sends, as
 * they do, a set of bay frames in a row, in the layouts the program's parsers read (charger.ChargeManager2010:
 * four 34-byte frames; ChargeManagerDevice (2015): six 22-byte frames; ChargeManager (2020): ten 22-byte frames).
 * The bays hold simulated batteries whose voltage, current and capacities move with time. Not part of the product.
 */
package stubs.device;

import java.io.IOException;
import java.io.OutputStream;

final class ChargerStandIn {

    /** Mode codes of CHA, DIS, CHK, CYC, ALV; the 2010 has its own. */
    private static final int[] MODES_2010 = {8, 9, 10, 11, 12};
    private static final int[] MODES = {7, 8, 9, 10, 11};
    private static final int CHA = 0;
    private static final int DIS = 1;
    private static final int CAPACITY_MAH = 2000;

    private final int model;
    private final int[] markers;
    private final Bay[] bays;

    ChargerStandIn(int model) {
        this.model = model;
        markers = switch (model) {
            case 2010 -> new int[] {1, 2, 3, 4};
            case 2015 -> new int[] {21, 22, 23, 24, 29, 30};
            case 2020 -> new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
            default -> throw new IllegalArgumentException("unknown charger " + model);
        };
        bays = new Bay[markers.length];
        for (int i = 0; i < bays.length; i++) {
            // by turns: charging from empty, charging and nearly full, discharging, empty
            bays[i] = switch (i % 4) {
                case 0 -> new Bay(CHA, 1000, 0);
                case 1 -> new Bay(CHA, 1000, CAPACITY_MAH - 15);
                case 2 -> new Bay(DIS, 500, 0);
                default -> null;
            };
        }
    }

    void run(OutputStream out, long intervalMs) throws IOException, InterruptedException {
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            for (Bay bay : bays) {
                if (bay != null) {
                    bay.advance((now - last) / 1000.0);
                }
            }
            last = now;
            for (int i = 0; i < bays.length; i++) {
                out.write(model == 2010 ? frame2010(markers[i], bays[i]) : frame22(markers[i], bays[i]));
            }
            out.flush();
            Thread.sleep(intervalMs);
        }
    }

    /** 34 bytes: [1] mode or status, [5..6] h:min, [13..14] mA, [15..16] mV, [17..19] and [20..22] mAh*100. */
    private static byte[] frame2010(int marker, Bay bay) {
        byte[] f = new byte[34];
        f[0] = (byte) marker;
        if (bay == null) {
            f[32] = f[33] = (byte) 0xFF;
            return f;
        }
        f[1] = (byte) (bay.ready ? 13 : MODES_2010[bay.mode]);
        f[5] = (byte) ((long) bay.seconds / 3600);
        f[6] = (byte) ((long) bay.seconds / 60 % 60);
        put(f, 13, 2, bay.milliAmps());
        put(f, 15, 2, bay.milliVolts());
        put(f, 17, 3, bay.charged / 10);
        put(f, 20, 3, bay.discharged / 10);
        return f;
    }

    /**
     * 22 bytes, 2015 and 2020: the mode's low nibble with the status (4 = RDY) as high nibble, [4] 1 = charging,
     * 2 = discharging, [11..12] mV, [13..14] mA, [15..16] run time, [18] battery present, [21] pulse phase (30 while
     * charging, 5 while discharging, when the voltage is measured); capacities in mAh*100 at [5..10], which the 2015
     * sends scrambled.
     */
    private byte[] frame22(int marker, Bay bay) {
        byte[] f = new byte[22];
        f[0] = (byte) marker;
        if (bay == null) {
            return f;
        }
        f[model == 2015 ? 2 : 3] = (byte) ((bay.ready ? 0x40 : 0) | MODES[bay.mode]);
        f[4] = (byte) (bay.ready ? 0 : bay.mode == CHA ? 1 : 2);
        long ccap = bay.charged / 10;
        long dcap = bay.discharged / 10;
        if (model == 2015) {
            f[7] = (byte) (ccap >> 16);
            f[9] = (byte) (ccap >> 8);
            f[6] = (byte) ccap;
            f[10] = (byte) (dcap >> 16);
            f[5] = (byte) (dcap >> 8);
            f[8] = (byte) dcap;
            f[15] = (byte) ((long) bay.seconds / 3600);
            f[16] = (byte) ((long) bay.seconds / 60 % 60);
        } else {
            put(f, 5, 3, ccap);
            put(f, 8, 3, dcap);
            f[15] = (byte) ((long) bay.seconds / 60);
            f[16] = (byte) ((long) bay.seconds % 60);
        }
        put(f, 11, 2, bay.milliVolts());
        put(f, 13, 2, bay.milliAmps());
        f[18] = 1;
        f[21] = (byte) (bay.mode == CHA ? 30 : 5);
        return f;
    }

    /** Puts the value big-endian into n bytes. */
    private static void put(byte[] f, int at, int n, long value) {
        for (int i = n - 1; i >= 0; i--, value >>= 8) {
            f[at + i] = (byte) value;
        }
    }

    /** A NiMH cell of 2000 mAh that is charged or discharged at a fixed current until it is ready. */
    private static final class Bay {
        final int mode;
        final int current;
        double seconds;
        /** Capacities in thousandths of a mAh. */
        long charged;
        long discharged;
        boolean ready;

        Bay(int mode, int current, int startMilliAmpHours) {
            this.mode = mode;
            this.current = current;
            if (mode == CHA) {
                charged = startMilliAmpHours * 1000L;
            } else {
                discharged = startMilliAmpHours * 1000L;
            }
        }

        void advance(double dt) {
            if (ready) {
                return;
            }
            seconds += dt;
            long delta = Math.round(current * 1000.0 * dt / 3600);
            if (mode == CHA) {
                charged += delta;
            } else {
                discharged += delta;
            }
            ready = fill() >= 1;
        }

        double fill() {
            return (mode == CHA ? charged : discharged) / (CAPACITY_MAH * 1000.0);
        }

        int milliAmps() {
            return ready ? 0 : current;
        }

        int milliVolts() {
            double f = Math.min(fill(), 1);
            int noise = (int) (Math.random() * 5);
            return (mode == CHA ? 1250 + (int) (200 * f) : 1300 - (int) (300 * f)) + (ready ? 0 : noise);
        }
    }
}
