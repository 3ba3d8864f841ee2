package com.seltetix.create.app.v2.constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Date and time texts of the date/time pickers, and their conversion to the server's formats. */
public class DataConstants {

    private static final String DISPLAY_DATE = "dd-MM-yyyy";
    private static final String DISPLAY_DATE_MONTH_NAME = "dd MMM yyyy";
    private static final String DISPLAY_TIME_12 = "hh:mm a";
    private static final String TIME_24 = "HH:mm:ss";

    /** Picked date (month 0-based) as shown: "dd-MM-yyyy", or "dd MMM yyyy" with monthName. */
    public static String format_date(int day, int month, int year, boolean monthName) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return new SimpleDateFormat(monthName ? DISPLAY_DATE_MONTH_NAME : DISPLAY_DATE, Locale.US).format(calendar.getTime());
    }

    /** Picked time as shown: "hh:mm AM" (twelveHour) or "HH:mm:ss". */
    public static String format_time(int hour, int minute, int second, boolean twelveHour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return new SimpleDateFormat(twelveHour ? DISPLAY_TIME_12 : TIME_24, Locale.US).format(calendar.getTime());
    }

    /** A shown date (either format_date form) as "yyyy-MM-dd"; unparseable text is returned as it is. */
    public static String getDateinYYYYMMDD(String date) {
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (String pattern : new String[]{DISPLAY_DATE, DISPLAY_DATE_MONTH_NAME}) {
            try {
                return server.format(new SimpleDateFormat(pattern, Locale.US).parse(date));
            } catch (ParseException ignored) {
            }
        }
        return date;
    }

    /** A shown time (either format_time form) as "HH:mm:ss"; unparseable text is returned as it is. */
    public static String convertTo24HoursFormat(String time) {
        SimpleDateFormat server = new SimpleDateFormat(TIME_24, Locale.US);
        for (String pattern : new String[]{DISPLAY_TIME_12, TIME_24}) {
            try {
                return server.format(new SimpleDateFormat(pattern, Locale.US).parse(time));
            } catch (ParseException ignored) {
            }
        }
        return time;
    }
}
