/*
 * Diagnostic reader for a ChargeManagerDevice port. Instead of parsing, it prints the raw bytes to
 * standard output in blocks of 132 until the owner's port field becomes null, then reports the
 * host as disconnected.
 */
package com.lf.battman.charger;

import com.lf.commons.util.ArrayUtil;

/**
 * This class dumps the raw messages to the standard output
 */
class SerialDumpTask2015 implements Runnable {
	final ChargeManagerDevice owner;

	/**
	 * creates a new task
	 * 
	 * @param owner the owner
	 */
	SerialDumpTask2015(ChargeManagerDevice owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
        try {
            // we wait for unplug
            final int c = 132;
            // Clearing the buffer first makes the first printed block consist only of bytes read
            // by this task.
            owner.buffer.reset();
            while(owner.serialPort != null) {
                owner.buffer.write(owner.serialPort.readBytes(1));
                if (owner.buffer.size() >= c) {
                    System.out.println('['+ArrayUtil.toHexString(owner.buffer.toByteArray(), true, true)+']');
                    owner.buffer.reset();
                }
            } // while
        } catch (final Throwable t) {
            if (!(t instanceof InterruptedException)) {
                t.printStackTrace();
            }
        }

        // Reached after any exit from the loop, whether normal or through an exception.
        if (owner.unitListener != null) {
            this.owner.unitListener.setConnectionState(Boolean.valueOf(false));
        }
    }

}
