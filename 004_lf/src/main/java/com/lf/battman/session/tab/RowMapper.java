/*
 * Converts one database row into a display row for BatterySessionTab2. Most values are copied in
 * order. Target 6 becomes a link cell carrying the row id, and one value is joined with a later
 * suffix column into a single text. srcIndex and dstIndex advance together, so adding or removing
 * a column shifts every later position.
 */
package com.lf.battman.session.tab;

import com.lf.commons.table.RowConverter;
import com.lf.commons.swing.table.LinkCell;
import com.lf.commons.swing.table.LinkListener;

import java.math.BigDecimal;

class RowMapper implements RowConverter {
  final LinkListener listener;
  final BatterySessionTab2 tab;

  RowMapper(BatterySessionTab2 tab, LinkListener listener) {
    this.tab = tab;
    this.listener = listener;
  }
  
  public Object[] convert(Object[] source) {
    Object[] target = new Object[BatterySessionTab2.columns.length];

    int dstIndex = 0;
    int srcIndex = 0;
    // Source positions 0 to 6 land in target 0 to 6.
    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];

    // Target 6 becomes a link cell showing the text. Null text gets an empty cell built through
    // the String overload, without this.listener.
    String text = (String)target[(dstIndex - 1)];
    LinkCell cell;
    if (text != null) {
      cell = new LinkCell(text, this.listener, text);
    }
    else
    {
      cell = new LinkCell("", (String) null, "");
    }
    target[(dstIndex - 1)] = cell;

    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];

    // A BigDecimal passes through double, so 12.50 shows as 12.5. A null number is shown as empty.
    Object number = source[(srcIndex++)];
    String numberText = number instanceof BigDecimal ? String.valueOf(((BigDecimal)number).doubleValue()) : String.valueOf(number);

    if (numberText.equals("null")) {
      numberText = "";
    }
    target[(dstIndex++)] = numberText;

    // Source 11 is read now but written only at the end, once the suffix in source 19 is known.
    // Until then target 11 holds an empty string.
    Object value = source[(srcIndex++)];
    String valueText = value instanceof BigDecimal ? String.valueOf(((BigDecimal)value).doubleValue()) : String.valueOf(value);

    target[(dstIndex++)] = "";
    target[(dstIndex++)] = source[(srcIndex++)];

    text = String.valueOf(source[(srcIndex++)]);
    // Line breaks in source 13 become spaces, so the cell text has none.
    target[(dstIndex++)] = text.replaceAll("[\n\r]", " ");

    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];

    target[(dstIndex++)] = source[(srcIndex++)];
    target[(dstIndex++)] = source[(srcIndex++)];

    // id stays 0 when source 18 is not an integer. The link cell carries this id for its listener.
    int id = 0;
    target[(dstIndex++)] = source[(srcIndex++)];
    try
    {
      id = Integer.parseInt(String.valueOf(source[(srcIndex - 1)]));
    }
    catch (Exception ignored) {}

    cell.setValue(Integer.valueOf(id));
    
    target[(dstIndex++)] = source[(srcIndex++)];
    String suffix = String.valueOf(source[(srcIndex - 1)]);
    if (suffix.equals("null")) {
      suffix = "";
    }

    // With value 12.5 and suffix u this gives 12.5 u. A null suffix gives 12.5 followed by a
    // space, and a null value gives an empty string.
    valueText = valueText.equals("null") ? "" : valueText + " " + suffix;

    // fills the slot left empty above
    target[(dstIndex - 9)] = valueText;

    // Source 20 goes to target 20, so both arrays need at least 21 entries.
    target[(dstIndex++)] = source[(srcIndex++)];

    return target;
  }
}
