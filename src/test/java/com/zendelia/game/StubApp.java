package com.zendelia.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.CalendarContract;

import com.zendelia.game.ad.YocAdConfig;
import com.zendelia.game.config.GloablConfig;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubs.calendar.CalendarProvider;
import stubs.server.StubServer;

/** The app under test: points its server addresses at the stand-in server and registers the stand-in calendar. */
public class StubApp extends GameApplication {

    @Override
    public void onCreate() {
        String url = StubServer.start();
        YocAdConfig.getInstacne().serverUrl = url;
        GloablConfig.serverUrl = url;
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        super.onCreate();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
