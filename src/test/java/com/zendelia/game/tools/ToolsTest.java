/*
 * Tests CalendarReminderUtils against the calendar provider that StubApp registers, along with
 * ChannelEnum lookups, GameUtils saved data per file, and BuriedPoint reports to the server.
 * events() reads every calendar row as its title, its repeat rule, and whether it starts after
 * now.
 */
package com.zendelia.game.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.provider.CalendarContract.Events;

import com.zendelia.game.StubApp;
import com.zendelia.game.config.GloablConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> events() {
        List<String> out = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(Events.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                // Only whether DTSTART lies ahead of now is kept, so the asserts don't depend on
                // the exact times.
                out.add(c.getString(c.getColumnIndexOrThrow(Events.TITLE)) + " " + c.getString(c.getColumnIndexOrThrow(Events.RRULE))
                    + " " + (c.getLong(c.getColumnIndexOrThrow(Events.DTSTART)) > System.currentTimeMillis()));
            }
        }
        return out;
    }

    @Test
    public void addSelectAndDeleteEvents() {
        shadowOf(app).grantPermissions(GloablConfig.checkPermission);
        // addEvent without a count gives 90 daily repeats; with 3 it gives COUNT=3. Both rows
        // start in the future, even the one for hour 0.
        CalendarReminderUtils.addEvent(app, 0, "【鱼】a");
        CalendarReminderUtils.addEvent(app, 23, "【鱼】b", 3);
        CalendarReminderUtils.addEvent2(app, "noon");
        // addEvent2 makes a single event today at 12:00, so whether it is still ahead depends on
        // when the test runs; ahead is worked out the same way.
        long noon = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        boolean ahead = noon > System.currentTimeMillis();
        assertEquals(List.of("【鱼】a FREQ=DAILY;COUNT=90 true", "【鱼】b FREQ=DAILY;COUNT=3 true",
            "noon FREQ=DAILY;INTERVAL=1;COUNT=1 " + ahead), events());
        assertEquals(ahead, CalendarReminderUtils.hasUnStartSchedule(app, "noon"));
        assertTrue(CalendarReminderUtils.hasUnStartSchedule(app, "【鱼】a"));
        // Both lookups need the whole title: the bare prefix matches nothing.
        assertFalse(CalendarReminderUtils.hasUnStartSchedule(app, "【鱼】"));
        assertTrue(CalendarReminderUtils.selectCalendarEvent(app, "【鱼】b"));
        assertFalse(CalendarReminderUtils.selectCalendarEvent(app, "【鱼】"));
        // For deleteCalendarEvent the bare prefix is enough: the row count drops from three to
        // one.
        CalendarReminderUtils.deleteCalendarEvent(app, "【鱼】");
        assertFalse(CalendarReminderUtils.selectCalendarEvent(app, "【鱼】b"));
        assertEquals(1, events().size());
    }

    @Test
    public void nothingWithoutThePermission() {
        // Without the calendar permissions, neither add writes a row.
        CalendarReminderUtils.addEvent(app, 9, "t");
        CalendarReminderUtils.addEvent2(app, "t");
        assertEquals(0, events().size());
        shadowOf(app).grantPermissions(GloablConfig.checkPermission);
        CalendarReminderUtils.addEvent(app, 9, "t");
        // With only WRITE_CALENDAR revoked, select and hasUnStartSchedule return false for an
        // existing title and delete leaves the row, so each of them needs it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        assertFalse(CalendarReminderUtils.selectCalendarEvent(app, "t"));
        assertFalse(CalendarReminderUtils.hasUnStartSchedule(app, "t"));
        CalendarReminderUtils.deleteCalendarEvent(app, "t");
        assertEquals(1, events().size());
    }

    @Test
    public void channelFromManifestAndBothLookups() {
        // The channel 904001 comes from the manifest. An unknown value gives "" and an unknown
        // name gives 0.
        assertEquals(904001, GameUtils.getChannel(app));
        assertEquals("xiaomi_904001", ChannelEnum.getNameByVal(904001));
        assertEquals(0, ChannelEnum.getValueByName("nope"));
        assertEquals("", ChannelEnum.getNameByVal(1));
    }

    @Test
    public void savedDataPerFileAndKey() {
        // getUserId reads "userId" from the "userData" file only; a value in another file doesn't
        // reach it.
        assertNull(GameUtils.getUserId());
        GameUtils.setSaveData(app, "userData", "userId", "u7");
        GameUtils.setSaveData(app, "other", "userId", "u8");
        assertEquals("u7", GameUtils.getUserId());
        assertEquals("u8", GameUtils.getSaveData(app, "other", "userId"));
        assertNull(GameUtils.getSaveData(app, "other", "x"));
    }

    @Test
    public void permissionEventsReachTheServer() {
        // The reports are sent asynchronously, so each one is awaited by list size. Each body
        // carries the event name, the saved userId and the channel.
        List<String> events = StubServer.requests("/event/report");
        events.clear();
        GameUtils.setSaveData(app, "userData", "userId", "u7");
        BuriedPoint.reportPermissionShow();
        StubApp.until(() -> events.size() == 1);
        BuriedPoint.reportPermissionSure();
        StubApp.until(() -> events.size() == 2);
        assertEquals(List.of("{\"event\":\"permissionShow\",\"userId\":\"u7\",\"channel\":904001}",
            "{\"event\":\"permissionSure\",\"userId\":\"u7\",\"channel\":904001}"), events);
    }
}
