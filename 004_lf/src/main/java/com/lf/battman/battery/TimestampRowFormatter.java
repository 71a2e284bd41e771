/*
 * Copies a fifteen-value result row, by position, into a display row sized to
 * MeasurementPanel2.columns. The third value is a Timestamp, rendered as text through
 * MeasurementTab.dateFormat. The fifth value becomes a double if it is a BigDecimal.
 */
package com.lf.battman.battery;

import com.lf.battman.session.tab.MeasurementTab;
import com.lf.commons.table.RowConverter;

import java.math.BigDecimal;
import java.sql.Timestamp;

class TimestampRowFormatter implements RowConverter
{
	final MeasurementPanel2 panel;

	TimestampRowFormatter(MeasurementPanel2 panel) {
		this.panel = panel;
	}

	public Object[] convert(Object[] values) {
		int i = 0;
		int j = 0;
		// Slots past the fifteenth stay null; fewer than fifteen columns would overflow this
		// array.
		Object[] row = new Object[MeasurementPanel2.columns.length];
		row[i++] = values[j++];
		row[i++] = values[j++];

		// A null timestamp throws when getTime is called.
		Timestamp dt = (Timestamp) values[j++];
		row[i++] = MeasurementTab.dateFormat.format(dt.getTime());

		row[i++] = values[j++];

		// BigDecimal values are shown as doubles
		Object num = values[j++];
		row[i++] = num instanceof BigDecimal ? ((BigDecimal)num).doubleValue() : num;

		row[i++] = values[j++];
		row[i++] = values[j++];
		row[i++] = values[j++];
		row[i++] = values[j++];
		row[i++] = values[j++];
		row[i++] = values[j++];
		row[i++] = values[j++];
		row[i++] = values[j++];
		row[i++] = values[j++];
		row[i++] = values[j++];
		return row;
	}
}
