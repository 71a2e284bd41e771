package com.lf.commons.bytes;

/** Locates frame markers in a serial receive buffer. */
public final class FrameFinder {

    private FrameFinder() {
    }

    /** Every offset where the buffer holds the marker byte, in ascending order. */
    public static int[] findFrames(byte[] data, byte marker) {
        int count = 0;
        int[] offsets = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            if (data[i] == marker) {
                offsets[count++] = i;
            }
        }
        return java.util.Arrays.copyOf(offsets, count);
    }
}
