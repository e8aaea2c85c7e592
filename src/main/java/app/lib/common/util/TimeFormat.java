/*
 * Formats epoch milliseconds by pattern, with a fresh SimpleDateFormat per call, Chinese locale
 * symbols and the default time zone.
 */
package app.lib.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeFormat {
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
