/*
 * Formats timestamps given in seconds and compares date texts, using the pattern "yyyy-MM-dd
 * HH:mm:ss" or its date part, with a new SimpleDateFormat on each call.
 */
package com.pelbelia.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ToolDateTime {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * A timestamp in seconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String stampToDate(String stamp) {
        return format(stamp, DATE_TIME);
    }

    /**
     * A timestamp in seconds as "yyyy-MM-dd".
     */
    public static String stampToDateDay(String stamp) {
        return format(stamp, "yyyy-MM-dd");
    }

    public static String gainCurrentDate() {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
    }

    /**
     * True when the first date is earlier than the second.
     */
    public static boolean compareDate(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.CHINA);
        try {
            // before is strict, so equal dates give false; text that fails to parse gives true.
            return format.parse(first).before(format.parse(second));
        } catch (ParseException e) {
            return true;
        }
    }

    private static String format(String stamp, String pattern) {
        // Seconds times 1000 give milliseconds: "1" becomes 1000 ms after the epoch, shown in the
        // device's time zone; non-numeric text throws NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(stamp) * 1000));
    }
}
