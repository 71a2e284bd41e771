package com.lf.commons.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortList;

/**
 * The process-wide registry of serial ports (jssc): lists the ports of the system, hands out a port opened for this
 * program alone and hands the same one out again while it is held, and releases it.
 */
public class SerialPortRegistry {

    private static final SerialPortRegistry INSTANCE = new SerialPortRegistry();

    private final Map<String, SerialPort> held = new HashMap<>();
    private String[] names;

    public static SerialPortRegistry getInstance() {
        return INSTANCE;
    }

    /** The port names of the last scan (scanning when there was none). */
    public synchronized String[] getPortNames() {
        return names != null ? names.clone() : scanPorts();
    }

    /**
     * Lists the system's serial ports anew, and the existing ones of the blank-separated paths in the system property
     * {@code com.lf.serial.ports} (e.g. the link to a pseudo terminal that stands in for a device).
     */
    public synchronized String[] scanPorts() {
        List<String> found = new ArrayList<>(Arrays.asList(SerialPortList.getPortNames()));
        for (String path : System.getProperty("com.lf.serial.ports", "").trim().split("\\s+")) {
            if (!path.isEmpty() && new File(path).exists() && !found.contains(path)) {
                found.add(path);
            }
        }
        names = found.toArray(new String[0]);
        return names.clone();
    }

    /** The port names, scanned anew when {@code rescan} is set. */
    public synchronized Vector<String> scanPorts(boolean rescan) {
        return new Vector<>(Arrays.asList(rescan ? scanPorts() : getPortNames()));
    }

    /** Whether the port was found by the last scan. */
    public synchronized boolean isAvailable(String port) {
        return Arrays.asList(getPortNames()).contains(port);
    }

    /** The port, opened for this program; the held one when it is held already; null when it can't be opened. */
    public synchronized SerialPort requestPort(String port) {
        SerialPort serialPort = held.get(port);
        if (serialPort != null) {
            return serialPort;
        }
        if (!isAvailable(port)) {
            return null;
        }
        serialPort = new SerialPort(port);
        try {
            serialPort.openPort();
        } catch (SerialPortException e) {
            return null;
        }
        held.put(port, serialPort);
        return serialPort;
    }

    /** Closes the port if it is open and gives it free. */
    public synchronized void releasePort(String port) {
        SerialPort serialPort = held.remove(port);
        if (serialPort != null && serialPort.isOpened()) {
            try {
                serialPort.closePort();
            } catch (SerialPortException e) {
                // the port is given free anyway
            }
        }
    }

    /** Releases every held port. */
    public synchronized void releaseAll() {
        for (String port : held.keySet().toArray(new String[0])) {
            releasePort(port);
        }
    }
}
