/*
 * Turns one raw location row into the display row of LocationSessionTab. It copies most fields by
 * position, wraps email and web address as LinkCells, flattens the note, and joins three trailing
 * fields into one temperature-range text.
 */
package com.lf.battman.session.tab;

import java.math.BigDecimal;

class LocationRowFormatter implements com.lf.commons.table.RowConverter {
    private LocationSessionTab tab = null;

    LocationRowFormatter(LocationSessionTab owner) {
        super();
        tab = owner;
    }

    public Object[] convert(Object[] x) {
        int i = 0, j = 0;
        Object[] y = new Object[LocationSessionTab.columns.length];
        y[i++] = x[j++];
        y[i++] = x[j++];
        y[i++] = x[j++];
        y[i++] = x[j++];
        y[i++] = x[j++];
        y[i++] = x[j++];
        String email = String.valueOf(x[j++]);
        // A blank address gets no link target; otherwise the target is the address prefixed with
        // mailto:.
        y[i++] = new com.lf.commons.swing.table.LinkCell(email, email.trim().isEmpty() ? null : ("mailto:" + email), email);
        String www = String.valueOf(x[j++]);
        y[i++] = new com.lf.commons.swing.table.LinkCell(www, www.trim().isEmpty() ? null : www, www);
        // Temperature range column, filled in once its parts are read
        final int i_ident = i++;
        y[i_ident] = "";
        String note = String.valueOf(x[j++]);
        y[i++] = note.replaceAll("[\n\r]", " ");
        y[i++] = x[j++];
        y[i++] = x[j++];
        y[i++] = x[j++];
        y[i++] = x[j++];
        Object templow = x[j++];
        // A BigDecimal is cut to its integer part, so 12.7 shows as 12.
        String sptemplow = templow instanceof BigDecimal ? String.valueOf(((BigDecimal) templow).intValue()) : String.valueOf(templow);
        Object temphigh = x[j++];
        String sptemphigh = temphigh instanceof BigDecimal ? String.valueOf(((BigDecimal) temphigh).intValue()) : String.valueOf(temphigh);
        String unit = String.valueOf(x[j++]);
        StringBuilder sb = new StringBuilder(0);
        // A null part turns into the text null via String.valueOf and is skipped. For example 5,
        // 40 and C give 5°...40° C, while a missing low value gives ...40° C.
        if (!sptemplow.equals("null")) sb.append(sptemplow + "\u00b0");
        if (!sptemphigh.equals("null")) sb.append("..." + sptemphigh + "\u00b0");
        if (!unit.equals("null")) sb.append(' ' + unit);
        // The cell holds the StringBuilder itself, or an empty string when no part was present.
        y[i_ident] = sb.length() == 0 ? "" : sb;
        return y;
    }
}
