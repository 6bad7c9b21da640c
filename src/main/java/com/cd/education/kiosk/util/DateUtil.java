/*
 * Date helpers built on a new SimpleDateFormat for each call, so no formatter state is shared
 * between callers. They cover parsing with or without a time part, formatting by style or pattern,
 * and counting calendar days between two dates.
 */
package com.cd.education.kiosk.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"（19位）或 "yyyy-MM-dd"（可带尾随空格，如截取的11位），失败返回 null
     */
    public static Date stringToDate(String str) {
        // str must not be null, since trim is called on it.
        String s = str.trim();
        try {
            // Only the trimmed length picks the pattern: 19 or more characters use the date-time
            // pattern, anything shorter uses the date pattern.
            return new SimpleDateFormat(s.length() >= 19 ? DATE_TIME : DATE).parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * style 为 "MEDIUM"（调用处只用这一种）时按 DateFormat 的中等样式格式化，否则当作格式串
     */
    public static String dateToString(Date date, String style) {
        // Uses the device's default locale, so the output differs between locales.
        DateFormat format = "MEDIUM".equals(style)
                ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)
                : new SimpleDateFormat(style);
        return format.format(date);
    }

    /**
     * 从 bdate 到 smdate 相隔的天数（只比日期）：smdate 在后为正，同一天为 0
     */
    public static int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE);
        // Formatting and re-parsing drops the time of day, giving local midnight.
        long time1 = sdf.parse(sdf.format(smdate)).getTime();
        long time2 = sdf.parse(sdf.format(bdate)).getTime();
        // Rounding absorbs days of 23 or 25 hours: 23/24 = 0.958 rounds to 1.
        return (int) Math.round((time1 - time2) / (1000.0 * 3600 * 24));
    }
}
