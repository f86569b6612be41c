/*
 * Two helpers on epoch milliseconds. One truncates a time to local midnight via Calendar in the
 * default time zone, and one compares a time against the current clock.
 */
package com.zendelia.game.tools;

import java.util.Calendar;

public class TimeUtil {
    // 当天零点（本地时区）
    public static long getStartTimeOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // 该时间是否还未到
    public static boolean isBeforeTime(long millis) {
        return System.currentTimeMillis() < millis;
    }
}
