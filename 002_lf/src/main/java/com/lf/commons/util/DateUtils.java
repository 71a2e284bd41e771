package com.lf.commons.util;

import java.util.Calendar;
import java.util.Date;

/** Calendar arithmetic for licence checks and update scheduling. */
public final class DateUtils {

    private DateUtils() {
    }

    /** The date at 00:00 of its day. */
    public static Date truncate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** The later of the date and the minimum. */
    public static Date clamp(Date date, Date min) {
        return date.before(min) ? min : date;
    }

    public static Date nextWeek(Date date) {
        return add(date, Calendar.WEEK_OF_YEAR);
    }

    public static Date nextMonth(Date date) {
        return add(date, Calendar.MONTH);
    }

    public static Date nextYear(Date date) {
        return add(date, Calendar.YEAR);
    }

    private static Date add(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, 1);
        return calendar.getTime();
    }
}
