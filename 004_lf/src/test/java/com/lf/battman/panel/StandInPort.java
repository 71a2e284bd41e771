package com.lf.battman.panel;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;
import stubs.device.DeviceStandIn;

/**
 * A serial port whose other end the device stand-in (stubs.device.DeviceStandIn) plays in this JVM, instead of on a
 * pseudo-terminal pair: the program reads what the device sends and writes what the device reads.
 */
final class StandInPort extends SerialPort {

    private final BlockingQueue<Integer> fromDevice = new LinkedBlockingQueue<>();
    private final BlockingQueue<Integer> toDevice = new LinkedBlockingQueue<>();
    /** What the program sent to the device. */
    final StringBuffer sent = new StringBuffer();
    private volatile boolean opened;

    /** The port, with the stand-in started as on the command line: model, line, options. */
    StandInPort(String name, String... standIn) {
        super(name);
        InputStream in = new InputStream() {
            @Override
            public int read() throws IOException {
                try {
                    return toDevice.take();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
        };
        OutputStream out = new OutputStream() {
            @Override
            public void write(int b) {
                fromDevice.add(b & 0xFF);
            }
        };
        Thread device = new Thread(() -> {
            try {
                DeviceStandIn.play(standIn, in, out, InputStream.nullInputStream());
            } catch (IOException | InterruptedException e) {
                // the line ends with the test
            }
        }, name);
        device.setDaemon(true);
        device.start();
    }

    @Override
    public boolean openPort() {
        return opened = true;
    }

    @Override
    public boolean closePort() {
        opened = false;
        return true;
    }

    @Override
    public boolean isOpened() {
        return opened;
    }

    @Override
    public boolean setParams(int baudRate, int dataBits, int stopBits, int parity) {
        return true;
    }

    @Override
    public boolean writeByte(byte b) {
        sent.append((char) (b & 0xFF));
        toDevice.add(b & 0xFF);
        return true;
    }

    @Override
    public byte[] readBytes(int count) throws SerialPortException {
        try {
            return readBytes(count, Integer.MAX_VALUE);
        } catch (SerialPortTimeoutException e) {
            throw new SerialPortException(this, "readBytes", e.getMessage());
        }
    }

    @Override
    public byte[] readBytes(int count, int timeout) throws SerialPortException, SerialPortTimeoutException {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            Integer b = null;
            for (long waited = 0; b == null && waited < timeout; waited += 100) {
                if (!opened) {
                    throw new SerialPortException(this, "readBytes", SerialPortException.TYPE_PORT_NOT_OPENED);
                }
                try {
                    b = fromDevice.poll(Math.min(100, timeout), TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    throw new SerialPortException(this, "readBytes", SerialPortException.TYPE_LISTENER_THREAD_INTERRUPTED);
                }
            }
            if (b == null) {
                throw new SerialPortTimeoutException(this, "readBytes", timeout);
            }
            bytes[i] = (byte) (int) b;
        }
        return bytes;
    }
}
