/*
 * Converts between Date and text in one fixed UTC pattern. Null passes through unchanged in both
 * directions.
 */
package zzf.note;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stores a note's time as text whose order is the time order: fixed-width UTC, largest unit first.
 */
public class DateConverter {

    public static SimpleDateFormat format() {
        // A new formatter is made on each call, because SimpleDateFormat keeps mutable state and
        // is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String fromDate(Date date) {
        return date == null ? null : format().format(date);
    }

    public static Date toDate(String text) {
        try {
            return text == null ? null : format().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
