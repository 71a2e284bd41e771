/*
 * Converts one database row into a display row for BatterySessionTab. Most values are copied in
 * order. Target 3 becomes a link cell carrying the row id, and one value is joined with a later
 * suffix column. srcIndex and dstIndex advance together, so adding or removing a column shifts
 * every later position.
 */
package com.lf.battman.session.tab;

import com.lf.commons.table.RowConverter;
import com.lf.commons.swing.table.LinkCell;
import com.lf.commons.swing.table.LinkListener;

import java.math.BigDecimal;

class SecondaryRowMapper implements RowConverter {
  final LinkListener listener;
  final BatterySessionTab tab;

  SecondaryRowMapper(final BatterySessionTab tab, final LinkListener listener) {
    this.tab = tab;
    this.listener = listener;
  }
  
  public Object[] convert(final Object[] source) {
    final Object[] target = new Object[BatterySessionTab.COLUMNS.length];
    int dstIndex = 0;
    int srcIndex = 0;
    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];
    // Source 3 becomes the link cell at target 3. Null text gets an empty cell built through the
    // String overload, without this.listener.
    final String text = (String)source[(srcIndex++)];
    LinkCell cell;
    if (text != null) {
      cell = new LinkCell(text, this.listener, text);
    }
    else {
      cell = new LinkCell("", (String) null, "");
    }
    target[(dstIndex++)] = cell;
    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];
    final Object number = source[(srcIndex++)];
    // A BigDecimal passes through double, so 12.50 shows as 12.5. No blanking follows, so a null
    // number appears as the text null.
    final String numberText = (number instanceof BigDecimal) ? String.valueOf(((BigDecimal)number).doubleValue()) : String.valueOf(number);
    target[(dstIndex++)] = numberText;
    final Object value = source[(srcIndex++)];
    final String valueText = (value instanceof BigDecimal) ? String.valueOf(((BigDecimal)value).doubleValue()) : String.valueOf(value);
    // Target 8 stays empty until the suffix in source 15 is read. Source 9 goes to target 9 with
    // its line breaks turned into spaces.
    target[(dstIndex++)] = "";
    target[(dstIndex++)] = String.valueOf(source[(srcIndex++)]).replaceAll("[\n\r]", " ");
    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];
    // id stays 0 when source 14 is not an integer. The link cell carries this id for its listener.
    int id = 0;
    target[(dstIndex++)] = source[(srcIndex++)];
    try {
      id = Integer.parseInt(String.valueOf(source[srcIndex - 1]));
    }
    catch (Exception ignored) {}
    cell.setValue(Integer.valueOf(id));
    target[(dstIndex++)] = source[(srcIndex++)];
    String suffix = String.valueOf(source[srcIndex - 1]);
    // fills the slot left empty above
    target[dstIndex - 8] = (valueText.equals("null") ? "" : (valueText + " " + suffix));
    // Source 16 goes to target 16, so both arrays need at least 17 entries.
    target[(dstIndex++)] = source[(srcIndex++)];
    return target;
  }
}
