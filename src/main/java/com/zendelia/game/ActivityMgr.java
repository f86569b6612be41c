/*
 * Tracks the app's live activities in creation order through lifecycle callbacks. The one shared
 * instance sees activities only after it is registered with the Application.
 */
package com.zendelia.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityMgr implements Application.ActivityLifecycleCallbacks {
    private static final ActivityMgr instance = new ActivityMgr();
    private final List<Activity> activityList = new ArrayList<>();

    public static ActivityMgr getInstance() {
        return instance;
    }

    /**
     * Returns the live list itself, so callers see later changes, and any change a caller makes
     * alters the tracker.
     */
    public List<Activity> getActivityList() {
        return activityList;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The newest activity ends up last: after A then B, index 1 is B.
        activityList.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
