/*
 * Reads a ChargeManager serial port one byte at a time into the owner's rawBuffer until the
 * owner's port field becomes null. Once rawBuffer holds 220 bytes, it is handed to parseFrames. If
 * parsing still finds no data at 440 bytes, the device is marked invalid, the bytes are logged and
 * rawBuffer is cleared. When reading stops, the owner's listener, if any, is told the device is
 * disconnected.
 */
package com.lf.battman.charger;

import java.util.Date;
import java.util.logging.Level;

import com.lf.battman.core.AppCore;
import com.lf.commons.util.ArrayUtil;

class SerialLogTask2020 implements Runnable {
	final ChargeManager owner;

	SerialLogTask2020(ChargeManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
        try {
            int messages = 0;
            while (owner.serialPort != null) {
                // lastDataTime holds the start time of the read in progress and is null between
                // reads, showing how long the thread has waited on the port.
                owner.lastDataTime = new Date();
                owner.rawBuffer.write(owner.serialPort.readBytes(1));
                owner.lastDataTime = null;
                if (owner.rawBuffer.size() >= 220) {

                    // parse the data
                    final boolean dataAvailable = owner.parseFrames();
                    if (dataAvailable) {
                        owner.invalidData = false;
                    }

                    // A failed parse below 440 bytes only waits for more input, so parsing repeats
                    // after each new byte until 440 unparsed bytes cause a reset.
                    if (!dataAvailable && owner.rawBuffer.size() >= 440) {
                        // device not connected or disconnected
                        owner.invalidData = true;
                        final String portname = owner.serialPort != null ? owner.serialPort.getPortName() : ""; //$NON-NLS-1$
                        AppCore.log(Level.WARNING, "Port " //$NON-NLS-1$
                                + portname + " unplugged?"); //$NON-NLS-1$
                        // At most eleven buffer dumps are logged (counts 0 through 10) during one
                        // run.
                        if (messages <= 10) {
                            AppCore.log(Level.WARNING, "Received [" //$NON-NLS-1$
                                    + ArrayUtil.toHexString(owner.rawBuffer.toByteArray(), true, true) + ']');
                            messages++;
                        }
                        owner.rawBuffer.reset();
                    }
                }
            }
        } catch (final Throwable t) {
            // An interruption ends reading silently; other errors print a trace.
            if (!(t instanceof InterruptedException)) {
                t.printStackTrace();
            }
        }
        AppCore.log(Level.INFO, "Reading from device " //$NON-NLS-1$
                + "on serial port " + (owner.serialPort != null ? owner.serialPort.getPortName() + ' ' : "") + "interrupted"); //$NON-NLS-1$
        // Reached after both a normal loop exit and a caught error, so the listener always hears
        // about the disconnect.
        if (owner.unitListener != null) {
            this.owner.unitListener.setConnectionState(Boolean.valueOf(false));
        }
    }

}
