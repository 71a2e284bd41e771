/*
 * Reads a ChargeManager2010 serial port one byte at a time into the owner's buffer until the
 * owner's port field becomes null. Once the buffer holds 136 bytes, it is handed to parseFrames.
 * If parsing still finds no data by the time the buffer reaches 272 bytes, the device is marked
 * invalid, the unparsed bytes are logged and the buffer is discarded.
 */
package com.lf.battman.charger;

import java.util.Date;
import java.util.logging.Level;

import com.lf.battman.core.AppCore;
import com.lf.commons.util.ArrayUtil;

class SerialReaderTask2010 implements Runnable {
	final ChargeManager2010 owner;

	SerialReaderTask2010(ChargeManager2010 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
        try {
            int messageCount = 0;
            while (owner.serialPort != null) {
                // blockedSince holds the start time of the read in progress and is null between
                // reads, so it shows how long the thread has been waiting on the port.
                owner.blockedSince = new Date();
                owner.buffer.write(owner.serialPort.readBytes(1));
                owner.blockedSince = null;
                if (owner.buffer.size() >= 136) {

                    // parse the data
                    boolean dataAvailable = owner.parseFrames();
                    if (dataAvailable) {
                        owner.invalidData = false;
                    }

                    // Below 272 bytes, a failed parse just waits for more input, so parsing is
                    // retried after each new byte. Only when 272 or more unparsed bytes have
                    // accumulated is the buffer reset.
                    if (!dataAvailable && owner.buffer.size() >= 272) {
                        // device not connected or disconnected
                        owner.invalidData = true;
                        String portname = owner.serialPort != null ? owner.serialPort.getPortName() : "";
                        AppCore.log(Level.WARNING, "Port " + portname + " unplugged?");
                        // At most eleven dumps are logged (counts 0 through 10), so a long
                        // disconnect does not flood the log with buffer contents.
                        if (messageCount <= 10) {
                            AppCore.log(Level.WARNING, "Received [" + ArrayUtil.toHexString(owner.buffer.toByteArray(), true, true) + ']');
                            messageCount++;
                        }
                        owner.buffer.reset();
                    }
                }
            }
        } catch (Throwable e) {
            // An interruption ends reading silently; any other error prints a trace before the
            // final log line.
            if (!(e instanceof InterruptedException)) {
                e.printStackTrace();
            }
        }
        AppCore.log(Level.INFO, "Reading from device " //$NON-NLS-1$
                + "on serial port " + (owner.serialPort != null ? owner.serialPort.getPortName() + ' ' : "") + "interrupted");
    }
}
