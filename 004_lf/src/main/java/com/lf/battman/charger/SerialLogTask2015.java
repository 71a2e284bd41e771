/*
 * Reads a ChargeManagerDevice serial port one byte at a time into the owner's buffer until the
 * owner's port field becomes null. Once the buffer holds 132 bytes, it is handed to parseFrames.
 * If parsing still finds no data at 264 bytes, the device is marked invalid, the bytes are logged
 * and the buffer is cleared. When reading ends for any reason, the host is told the device is
 * disconnected.
 */
package com.lf.battman.charger;

import java.util.Date;
import java.util.logging.Level;

import com.lf.battman.core.AppCore;
import com.lf.commons.util.ArrayUtil;

class SerialLogTask2015 implements Runnable {
	final ChargeManagerDevice owner;

	SerialLogTask2015(ChargeManagerDevice owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
        try {
            int messages = 0;
            while (owner.serialPort != null) {
                // lastDataTime holds the start time of the pending read and is null between reads,
                // so it shows how long the thread has been blocked on the port.
                owner.lastDataTime = new Date();
                owner.buffer.write(owner.serialPort.readBytes(1));
                owner.lastDataTime = null;
                if (owner.buffer.size() >= 132) {

                    // parse the data
                    final boolean dataAvailable = owner.parseFrames();
                    if (dataAvailable) {
                        owner.invalidData = false;
                    }

                    // A failed parse below 264 bytes just waits for more input, so parsing is
                    // retried after every new byte until 264 unparsed bytes force a reset.
                    if (!dataAvailable && owner.buffer.size() >= 264) {
                        // device not connected or disconnected
                        owner.invalidData = true;
                        final String portname = owner.serialPort != null ? owner.serialPort.getPortName() : ""; //$NON-NLS-1$
                        AppCore.log(Level.WARNING, "Port " //$NON-NLS-1$
                                + portname + " unplugged?"); //$NON-NLS-1$
                        // At most eleven buffer dumps are logged (counts 0 through 10) per run of
                        // this task.
                        if (messages <= 10) {
                            AppCore.log(Level.WARNING, "Received [" //$NON-NLS-1$
                                    + ArrayUtil.toHexString(owner.buffer.toByteArray(), true, true) + ']');
                            messages++;
                        }
                        owner.buffer.reset();
                    }
                }
            }
        } catch (final Throwable t) {
            // An interruption ends reading quietly; any other error prints a trace first.
            if (!(t instanceof InterruptedException)) {
                t.printStackTrace();
            }
        }
        AppCore.log(Level.INFO, "Reading from device " //$NON-NLS-1$
                + "on serial port " + (owner.serialPort != null ? owner.serialPort.getPortName() + ' ' : "") + "interrupted"); //$NON-NLS-1$
        // setConnected(false) runs after both a normal loop exit and a caught error.
        if (owner.unitListener != null) {
            this.owner.unitListener.setConnectionState(Boolean.valueOf(false));
        }
    }
}
