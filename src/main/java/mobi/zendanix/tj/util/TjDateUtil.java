/*
 * Compares two yyyy-MM-dd strings as whole days to decide next-day and seven-day retention.
 * Parsing is strict, so a malformed or impossible date such as month 13 raises ParseException to
 * the caller.
 */
package mobi.zendanix.tj.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 按 yyyy-MM-dd 日期计算留存
 */
public class TjDateUtil {

    private static long daysBetween(String from, String to) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        long millis = format.parse(to).getTime() - format.parse(from).getTime();
        // Rounding absorbs daylight-saving shifts: a 23-hour gap gives 0.958 days and a 25-hour
        // gap gives 1.042, and both count as 1.
        return Math.round(millis / 86400000d);
    }

    /**
     * startTime 是 installTime 的后一天
     */
    public static boolean isNextDay(String installTime, String startTime) throws ParseException {
        return daysBetween(installTime, startTime) == 1;
    }

    /**
     * startTime 在 installTime 之后的七天之内
     */
    public static boolean isWithinWeek(String installTime, String startTime) throws ParseException {
        long days = daysBetween(installTime, startTime);
        // The same day (0) and any earlier start (a negative count) are excluded; day 7 is
        // included.
        return days >= 1 && days <= 7;
    }
}
