/*
 * Recomputes the warranty date whenever focus leaves the field this listener is attached to: the
 * order date plus the period chosen in the warranty combo is written into the warranty date field.
 */
package com.lf.battman.battery;

import com.lf.commons.gui.combo.ComboItem;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ExpiryDateFocusListener implements FocusListener {
    final BatteryEditorPanel owner;

    ExpiryDateFocusListener(BatteryEditorPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) { /**/ }

    @Override
    public void focusLost(FocusEvent e) {
        try {
            java.util.Date date = owner.orderDateField.getDate();
            java.util.GregorianCalendar cal = new java.util.GregorianCalendar();
            // A null order date or an empty warranty selection throws inside the try, and the
            // warranty date is then left unchanged.
            cal.setTime(date);

            String months = (String) ((ComboItem) owner.warrantyCombo.getSelectedItem()).getValue();
            if (months.equals("6M")) {
                // Calendar arithmetic clamps to the end of the month: 31 August plus 6M gives the
                // last day of February.
                cal.add(java.util.GregorianCalendar.MONTH, 6);
            }
            else if (months.equals("1Y")) {
                cal.add(java.util.GregorianCalendar.YEAR, 1);
            }
            else if (months.equals("2Y")) {
                cal.add(java.util.GregorianCalendar.YEAR, 2);
            }
            else if (months.equals("3Y")) {
                cal.add(java.util.GregorianCalendar.YEAR, 3);
            }
            else if (months.equals("4Y")) {
                cal.add(java.util.GregorianCalendar.YEAR, 4);
            }
            else if (months.equals("5Y")) {
                cal.add(java.util.GregorianCalendar.YEAR, 5);
            }
            else if (months.equals("LT")) {
                // LT adds 100 years instead of leaving the date empty.
                cal.add(java.util.GregorianCalendar.YEAR, 100);
            }
            // else: unknown, don't interfere
            else {
                // Any other code leaves the warranty date field as it is.
                return;
            }
            owner.warrantyDateField.setDate(new java.util.Date(cal.getTimeInMillis()));
        }
        catch (Exception ex) {
            /**/
        }
    }
}
