/*
 * Writes daily reminder events into the device calendar through the calendar content provider, and
 * finds them again by title. Both add methods follow one path: check the calendar permission,
 * store the caller's ContentResolver in the static field, and find a calendar id, creating a local
 * calendar when the provider returns none. They then insert an event with a recurrence rule and
 * attach a one-minute alert reminder to the new event id. The private helpers read that static
 * field, so they work only after an add method has set it. The delete and lookup methods query
 * every event and match titles in memory, using the context's own resolver.
 */
package com.zendelia.game.tools;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import com.yanzhenjie.permission.runtime.Permission;

import java.util.Calendar;
import java.util.TimeZone;

public final class CalendarReminderUtils {

    private static final String TAG = "CalendarReminderUtils";

    private static final Uri CALENDER_URL = CalendarContract.Calendars.CONTENT_URI;
    private static final Uri CALENDER_EVENT_URL = CalendarContract.Events.CONTENT_URI;
    private static final Uri CALENDER_REMINDER_URL = CalendarContract.Reminders.CONTENT_URI;

    /**
     * Identity of the calendar that addCalendar creates; the account name is also stored as
     * OWNER_ACCOUNT and repeated with the account type in the sync-adapter query parameters.
     */
    private static final String CALENDARS_NAME = "我的日历表";
    private static final String CALENDARS_ACCOUNT_NAME = "myAccount";
    private static final String CALENDARS_ACCOUNT_TYPE = "myType";
    private static final String CALENDARS_DISPLAY_NAME = "myDisplayName";

    /**
     * Set by addEvent and addEvent2 on each call and read by isHaveCalender and addCalendar, which
     * return -1 while it is still null.
     */
    private static ContentResolver contentResolver = null;

    /**
     * 检查是否存在日历表
     *
     * @return 日历表id，不存在时返回-1
     */
    private static int isHaveCalender() {
        // Queries all calendars with no selection and returns the _ID of the first row, so the id
        // can belong to any calendar on the device and not only the one addCalendar made; -1 means
        // there was no resolver or no rows.
        int result = -1;
        Cursor cursor = null;
        if (contentResolver != null) {
            cursor = contentResolver.query(CALENDER_URL, null, null, null, null);
        }

        if (cursor != null && cursor.getCount() != 0) {
            try {
                cursor.moveToFirst();
                int id = cursor.getColumnIndex(CalendarContract.Calendars._ID);
                result = cursor.getInt(id);
                return result;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reached when the cursor has no rows; a non-null empty cursor still has to be closed.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    private static boolean hasPermissions(Context context) {
        // Checks the whole calendar permission group, so each public method here does nothing, or
        // returns false, unless PermissionUtils reports that group as granted.
        return PermissionUtils.hasPermissions(context, Permission.Group.CALENDAR);
    }

    /**
     * 添加日历表
     *
     * @return 新日历表id，失败时返回-1
     */
    private static long addCalendar() {
        // The new calendar is visible, owner-access and syncing, and it records the device's
        // default time zone id.
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE); // 日历表颜色
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendar_uri = Uri.parse(CALENDER_URL.toString());
        // The provider accepts calendar inserts only from a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER=true plus the same account name and type that the row holds.
        calendar_uri = calendar_uri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE).build();

        Uri result = null;
        if (contentResolver != null) {
            result = contentResolver.insert(calendar_uri, value);
        }

        // parseId reads the trailing id segment of the returned row URI; a null resolver or a
        // failed insert gives -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    public static void addEvent(Context context, int hourOfDay, String title) {
        // The default of 90 becomes COUNT=90 in the recurrence rule, which means 90 daily
        // occurrences.
        addEvent(context, hourOfDay, title, 90);
    }

    /**
     * 添加日历事件
     *
     * @param context     上下文
     * @param hourOfDay   钟点
     * @param title       标题
     * @param eventCounts 重复次数
     */
    public static void addEvent(Context context, int hourOfDay, String title, int eventCounts) {

        if (!hasPermissions(context)) {
            return;
        }

        // Kept in the static field because isHaveCalender and addCalendar read the resolver from
        // there rather than taking it as a parameter.
        contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            Log.i(TAG, "contentResolver不存在");
            return;
        }

        int calendar_id = isHaveCalender();
        // With no calendar, one is created and the provider is queried again; addCalendar's return
        // value is not kept, and the second query's id is used whatever it is.
        if (calendar_id == -1) {
            addCalendar();
            calendar_id = isHaveCalender();
        }

        long start;
        long end;
        Calendar mCalendar = Calendar.getInstance();
        // The start is hourOfDay hours after the TimeUtil.getStartTimeOfDay base for now;
        // hourOfDay 20 adds 20 × 3,600,000 = 72,000,000 ms.
        mCalendar.setTimeInMillis(TimeUtil.getStartTimeOfDay(System.currentTimeMillis()) + hourOfDay * 60 * 60 * 1000);

        start = mCalendar.getTime().getTime();
        // 时间已过则推迟到第二天
        if (start < System.currentTimeMillis()) {
            // Example: with hourOfDay 8 and the current time 9 hours past the base, the start lies
            // one hour in the past, so it moves 86,400,000 ms ahead to the next day's slot.
            mCalendar.setTimeInMillis(mCalendar.getTimeInMillis() + 24 * 60 * 60 * 1000);
            start = mCalendar.getTime().getTime();
        }
        // Every event lasts 30 minutes: end = start + 1,800,000 ms.
        mCalendar.setTimeInMillis(start + 30 * 60 * 1000);
        end = mCalendar.getTime().getTime();

        ContentValues event = new ContentValues();
        // 开始时间
        event.put(CalendarContract.Events.DTSTART, start);
        // 结束时间
        event.put(CalendarContract.Events.DTEND, end);
        // 标题
        event.put(CalendarContract.Events.TITLE, title);
        // 插入账户
        event.put(CalendarContract.Events.CALENDAR_ID, calendar_id);
        // 时区
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        // 每天重复
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=" + eventCounts);
        // 是否有提醒
        event.put(CalendarContract.Events.HAS_ALARM, 1);

        // The returned row URI ends in the new event id, which the reminder row needs, so a failed
        // insert stops before any reminder is written.
        Uri newEvent = contentResolver.insert(CALENDER_EVENT_URL, event);

        if (newEvent == null) {
            Log.i(TAG, "添加event失败");
            return;
        }

        // 事件提醒的设定
        long id = ContentUris.parseId(newEvent);
        // The reminder row links to the event by id, METHOD_ALERT asks for an on-screen alert, and
        // HAS_ALARM=1 on the event marks that it has reminders.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, id);
        // 提前1分钟提醒
        values.put(CalendarContract.Reminders.MINUTES, 1);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        // A failed reminder insert only logs or prints a stack trace; the event already written
        // stays in the calendar.
        try {
            Uri uri = contentResolver.insert(CALENDER_REMINDER_URL, values);
            if (uri == null) {
                Log.i(TAG, "添加reminder失败");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加日历事件
     *
     * @param context 上下文
     * @param title   标题
     */
    public static void addEvent2(Context context, String title) {
        if (!hasPermissions(context)) {
            return;
        }

        // Stored in the shared field for the same reason as in addEvent, before the calendar
        // helpers run.
        contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            Log.i(TAG, "contentResolver不存在");
            return;
        }

        int calendar_id = isHaveCalender();
        if (calendar_id == -1) {
            addCalendar();
            calendar_id = isHaveCalender();
        }

        long start;
        long end;
        Calendar mCalendar = Calendar.getInstance();
        // There is no roll-forward here, so if the base plus 12 hours has already passed, the
        // single occurrence starts in the past.
        mCalendar.setTimeInMillis(TimeUtil.getStartTimeOfDay(System.currentTimeMillis()) + (12 * 60 * 60 * 1000)); // 当天的12点

        start = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(start + 30 * 60 * 1000);
        end = mCalendar.getTime().getTime();

        ContentValues event = new ContentValues();
        // 开始时间
        event.put(CalendarContract.Events.DTSTART, start);
        // 结束时间
        event.put(CalendarContract.Events.DTEND, end);
        // 标题
        event.put(CalendarContract.Events.TITLE, title);
        // 插入账户
        event.put(CalendarContract.Events.CALENDAR_ID, calendar_id);
        // 时区
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        // 只发生一次
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;INTERVAL=1;COUNT=1");
        // 是否有提醒
        event.put(CalendarContract.Events.HAS_ALARM, 1);

        Uri newEvent = contentResolver.insert(CALENDER_EVENT_URL, event);

        if (newEvent == null) {
            Log.i(TAG, "添加event失败");
            return;
        }

        // 事件提醒的设定
        long id = ContentUris.parseId(newEvent);
        // This is the same one-minute alert reminder that addEvent attaches.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, id);
        // 提前1分钟提醒
        values.put(CalendarContract.Reminders.MINUTES, 1);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        try {
            Uri uri = contentResolver.insert(CALENDER_REMINDER_URL, values);
            if (uri == null) {
                Log.i(TAG, "添加reminder失败");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除日历事件
     *
     * @param context 上下文
     * @param title   事件名称
     */
    public static void deleteCalendarEvent(Context context, String title) {
        if (!hasPermissions(context)) {
            return;
        }

        if (context == null) {
            Log.i(TAG, "删除事件上下文不存在");
            return;
        }

        // Reads every event in every calendar with no selection; the loop below does the title
        // filtering.
        Cursor eventCursor = context.getContentResolver().query(CALENDER_EVENT_URL, null, null, null, null);

        try {
            if (eventCursor == null) {
                Log.i(TAG, "deleteCalendarEvent查询返回空值");
                return;
            }
            if (eventCursor.getCount() > 0) {
                // 遍历所有事件，找到title包含需要删除的title的项
                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract
                        .Events.TITLE));

                    // Matching is by substring: the title "Daily" removes events titled "Daily"
                    // and "Daily bonus"; an empty title on either side matches nothing.
                    if (!TextUtils.isEmpty(eventTitle) && (!TextUtils.isEmpty(title))) {
                        if (eventTitle.contains(title)) {
                            // 取得事件的id
                            int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Events._ID));
                            // Each match is deleted through its own id URI, so every event whose
                            // title contains the text is removed, not only the first.
                            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL.toString()), id);

                            int rows = context.getContentResolver().delete(deleteUri, null, null);
                            // A count of -1 ends the scan early; any other count, 0 included,
                            // moves on to the next row.
                            if (rows == -1) {
                                Log.i(TAG, "事件删除失败");
                                return;
                            }
                        }
                    }

                }
            }
        } finally {
            // Runs on the early returns too, so the cursor is closed on every path that opened it.
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

    /**
     * 选择日历事件
     *
     * @param context 上下文
     * @param title   需要查询的事件名称
     * @return 是/否 存在该事件
     */
    public static boolean selectCalendarEvent(Context context, String title) {
        if (!hasPermissions(context)) {
            return false;
        }

        if (context == null) {
            Log.i(TAG, "选择事件上下文不存在");
            return false;
        }

        // This is the same unfiltered query over all events as in deleteCalendarEvent.
        Cursor eventCursor = context.getContentResolver().query(CALENDER_EVENT_URL, null, null, null, null);

        try {
            if (eventCursor == null) {
                Log.i(TAG, "selectCalendarEvent查询返回空值");
                return false;
            }
            if (eventCursor.getCount() <= 0) {
                return false;
            }
            eventCursor.moveToFirst();
            // The cursor advances with moveToNext at the bottom of the loop, so rows are visited
            // in order until the first match.
            for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); ) {

                // Unlike deleteCalendarEvent this needs an exact, case-sensitive equals, and an
                // empty or null title never matches.
                String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));

                // 找到title跟需要查询的title一样的项
                if (!(TextUtils.isEmpty(title)) && title.equals(eventTitle)) {
                    return true;
                }

                eventCursor.moveToNext();
            }
            return false;
        } catch (Throwable throwable) {
            // Any throw while reading rows, such as a missing column, is reported as no event.
            return false;
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

    /***
     * 查询是否有未发生的日历事件
     */
    public static boolean hasUnStartSchedule(Context context, String title) {
        if (!hasPermissions(context)) {
            return false;
        }

        Cursor eventCursor = null;
        try {
            // The query sits inside try, so a throw from it falls to the catch and yields false.
            eventCursor = context.getContentResolver().query(CALENDER_EVENT_URL, null, null, null, null);
            if (eventCursor == null) {
                return false;
            }
            if (eventCursor.getCount() <= 0) {
                return false;
            }
            eventCursor.moveToFirst();
            for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); ) {

                String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));

                // 找到title跟需要查询的title一样的项
                if (!(TextUtils.isEmpty(title)) && title.equals(eventTitle)) {
                    // DTSTART holds the event's first start in epoch ms; TimeUtil.isBeforeTime
                    // decides whether it counts as not yet started, and the first row that passes
                    // returns true.
                    long startTime = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.DTSTART));
                    if (TimeUtil.isBeforeTime(startTime)) {
                        return true;
                    }
                }
                // A row whose title matches but whose start fails the check is skipped, so several
                // events sharing a title are all examined.
                eventCursor.moveToNext();
            }
            return false;
        } catch (Throwable throwable) {
            return false;
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

}
