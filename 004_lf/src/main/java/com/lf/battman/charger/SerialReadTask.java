/*
 * Loop run on the reader thread. It reads the serial port one byte at a time into the owner's
 * buffer and, after each byte, matches the accumulated text against the configured regex. On a
 * match it extracts the tag ID, optionally reformats it, hands it to the tag view and clears the
 * buffer. An optional timer then clears the tag view after the configured number of seconds. The
 * loop ends when the port field becomes null or a throwable, such as an interrupt, escapes.
 */
package com.lf.battman.charger;

import java.util.Date;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;

import com.lf.battman.core.AppCore;
import com.lf.commons.util.ArrayUtil;
import com.lf.commons.util.StringUtil;

class SerialReadTask implements Runnable {

	final RfidReader owner;

	SerialReadTask(RfidReader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Timer timer = null;

		try {
			while (this.owner.serialPort != null) {
				if (this.owner.buffer.toByteArray().length == 0) {
					AppCore.log(Level.CONFIG, "RFID reader RS-232 listening for RFID tag ID...");
				}

				byte[] received = this.owner.serialPort.readBytes(1);
				this.owner.buffer.write(received);
				// Caps unmatched input at 100 bytes by discarding it and reading afresh.
				if (this.owner.buffer.size() >= 100) {
					this.owner.buffer.reset();
					continue;
				}

				// Settings are fetched on every byte but come from the owner's cache, so this is
				// not a database read each time.
				Properties properties = this.owner.getSettings();
				String format = properties.getProperty("RFID_READER_FORMAT", "");
				String regex = properties.getProperty("RFID_READER_REGEX", "");
				String regexGroup = properties.getProperty("RFID_READER_REGEX_GROUP", "");
				String conversion = properties.getProperty("RFID_READER_CONVERT", "");
				// ISO-8859-1 maps each byte to exactly one char, so regex matching works on raw
				// byte values.
				String rawText = new String(this.owner.buffer.toByteArray(), "ISO-8859-1");
				if (this.owner.unitListener != null) {
					String message = (char) 32 + AppCore.getTextWithArgs(RfidReader.class,
							"RECOGNIZED",
							new String[] {"(%text%)" },
							new String[] {ArrayUtil.toHexString(this.owner.buffer.toByteArray(), true, true) });
					this.owner.unitListener.getStatusBar().showMessage(message, 10000);
				}

				String tagId = null;

				try {
					boolean matches = StringUtil.matchesRegex(rawText, regex);
					AppCore.log(Level.CONFIG,
							"Checking for RFID tag: regex=" + regex
							+ ", group=" + regexGroup
							+ ", text=" + ArrayUtil.toHexString(this.owner.buffer.toByteArray(), true, true)
							+ ", rawtext=[" + rawText
							+ "], matches=" + matches);
					if (matches) {
						// Replaces the matched part with the chosen capture group; e.g. regex
						// "(\w+)\r" with group "1" on "AB12\r" yields "AB12".
						tagId = rawText.replaceFirst(regex, '$' + regexGroup);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}

				if (tagId != null) {
					AppCore.log(Level.CONFIG, "RFID reader RS-232 recognized tag ID ["
							+ tagId + ']');
					// Reformatting runs only when a non-blank format is configured.
					if (conversion != null && format != null && !format.trim().isEmpty()) {
						// a format containing "HEX" means the tag ID is already hexadecimal
						boolean hexFormat = format.replaceFirst("([H][E][X])", "").length() < format.length();
						byte[] tagBytes = null;
						if (hexFormat) {
							try {
								tagBytes = ArrayUtil.fromHex(tagId);
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						} else {
							try {
								// A decimal tag ID is parsed as an unsigned 32-bit value and re-expressed in hex
								// before conversion, e.g. "255" becomes "ff"; a non-numeric ID leaves tagBytes null.
								tagBytes = ArrayUtil.fromHex(Long.toHexString(Long.parseLong(tagId)));
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}

						if (tagBytes != null) {
							String originalTagId = tagId;
							// Left-pads the hex form with zeros to eight digits, or keeps only the
							// last eight, so a four-digit value gains four leading zeros.
							if (conversion.equals("CONVERT_8HEX")) {
								for (tagId = ArrayUtil.toHex(tagBytes, true); tagId.length() < 8; tagId = '0' + tagId) {
								}

								if (tagId.length() > 8) {
									tagId = tagId.substring(tagId.length() - 8);
								}
							} else if (conversion.equals("CONVERT_10HEX")) {
								for (tagId = ArrayUtil.toHex(tagBytes, true); tagId.length() < 10; tagId = '0' + tagId) {
								}

								if (tagId.length() > 10) {
									tagId = tagId.substring(tagId.length() - 10);
								}
							} else if (conversion.equals("CONVERT_10DEC")) {
								String hex = ArrayUtil.toHex(tagBytes, true);

								while (hex.length() < 8) {
									hex = '0' + hex;
								}

								if (hex.length() > 8) {
									hex = hex.substring(hex.length() - 8);
								}

								tagId = String.valueOf(Long.parseLong(hex, 16));

								while (tagId.length() < 10) {
									tagId = '0' + tagId;
								}

								if (tagId.length() > 10) {
									tagId = tagId.substring(tagId.length() - 10);
								}
							}

							AppCore.log(Level.CONFIG, "RFID tag ID [" + originalTagId + "] converted to format "
									+ conversion + ": [" + tagId + ']');
						} else {
							AppCore.log(Level.WARNING, "RFID tag ID [" + tagId + "] could not be converted to format " + conversion);
						}
					}

					// options and tagView must already exist; connectPort and getToolPanel create
					// them.
					boolean beep = this.owner.options.getBeepCheckBox().isSelected();
					boolean clipboard = this.owner.options.getClipboardCheckBox().isSelected();
					this.owner.tagView.setTagId(tagId, beep, clipboard);
					int resetSeconds = -1;

					try {
						// A blank or non-numeric reset field leaves -1, which skips the reset
						// timer entirely.
						resetSeconds = Integer.parseInt(this.owner.options.getResetTextField().getText());
					} catch (Exception exception) {
					}

					if (resetSeconds >= 0) {
						Date date = resetSeconds != -1 ? new Date(new Date().getTime() + resetSeconds * 1000) : null;
						// Each new tag cancels the pending reset, so the view clears the
						// configured seconds after the latest tag.
						if (timer != null) {
							timer.cancel();
						}

						final Timer resetTimer = new Timer();
						final TimerTask resetTask = new ResetTask(this);
						resetTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								resetTask.run();
								resetTimer.cancel();
							}
						}, date);
						timer = resetTimer;
					}

					// The buffer is cleared only after a recognized tag; otherwise bytes keep
					// accumulating toward the next match or the 100-byte cap.
					this.owner.buffer.reset();
				}
			}
		} catch (Throwable throwable) {
			// An interrupt ends the loop quietly; other throwables are printed before the exit is
			// logged.
			if (!(throwable instanceof InterruptedException)) {
				throwable.printStackTrace();
			}
		}

		AppCore.log(Level.INFO, "Reading from device on serial port "
				+ (this.owner.serialPort != null ? this.owner.serialPort.getPortName() + ' ' : "")
				+ "interrupted");
	}
}
