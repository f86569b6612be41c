// Stand-in for the phone's calendar provider: Calendars, Events and Reminders on an in-memory SQLite db.
package stubs.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.provider.CalendarContract.CALLER_IS_SYNCADAPTER;

/**
 * Keeps rows in an SQLite database with no file, so they last only while the process does, unlike
 * the system calendar provider, which stores them on disk; event inserts here skip its checks for
 * a start time and time zone.
 */
public class CalendarProvider extends ContentProvider {
    private static final String[][] TABLES = {
        {"calendars", Calendars.NAME, Calendars.ACCOUNT_NAME, Calendars.ACCOUNT_TYPE, Calendars.CALENDAR_DISPLAY_NAME,
            Calendars.VISIBLE, Calendars.CALENDAR_COLOR, Calendars.CALENDAR_ACCESS_LEVEL, Calendars.SYNC_EVENTS,
            Calendars.CALENDAR_TIME_ZONE, Calendars.OWNER_ACCOUNT, Calendars.CAN_ORGANIZER_RESPOND},
        {"events", Events.DTSTART, Events.DTEND, Events.TITLE, Events.CALENDAR_ID, Events.EVENT_TIMEZONE, Events.RRULE,
            Events.HAS_ALARM},
        {"reminders", Reminders.EVENT_ID, Reminders.MINUTES, Reminders.METHOD}};

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                for (String[] t : TABLES) {
                    d.execSQL("CREATE TABLE " + t[0] + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + String.join(", ", List.of(t).subList(1, t.length)) + ")");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int o, int n) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** Calendars rows only from a sync adapter naming the same account as the values. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        if (table.equals("calendars") && !("true".equals(uri.getQueryParameter(CALLER_IS_SYNCADAPTER))
            && values.getAsString(Calendars.ACCOUNT_NAME).equals(uri.getQueryParameter(Calendars.ACCOUNT_NAME))
            && values.getAsString(Calendars.ACCOUNT_TYPE).equals(uri.getQueryParameter(Calendars.ACCOUNT_TYPE)))) {
            return null;
        }
        long id = db.insert(table, null, values);
        return id == -1 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(uri.getPathSegments().get(0), projection, where(uri, selection), args(uri, args), null, null,
            sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(uri.getPathSegments().get(0), where(uri, selection), args(uri, args));
    }

    private static boolean hasId(Uri uri) { return uri.getPathSegments().size() > 1; }

    private static String where(Uri uri, String selection) {
        return !hasId(uri) ? selection : "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
    }

    private static String[] args(Uri uri, String[] args) {
        if (!hasId(uri)) return args;
        List<String> all = new ArrayList<>(List.of(uri.getLastPathSegment()));
        if (args != null) Collections.addAll(all, args);
        return all.toArray(new String[0]);
    }

    /**
     * Changes no rows and gives 0, where the system provider applies the update.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

    @Override
    public String getType(Uri uri) { return null; }
}
