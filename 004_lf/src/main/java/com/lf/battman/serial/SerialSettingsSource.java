/*
 * Supplies the available baud rates and whether flow control is enabled for a serial connection.
 */
package com.lf.battman.serial;

public interface SerialSettingsSource
{
	public int[] getBaudRates();
	public boolean isFlowControlEnabled();
}
