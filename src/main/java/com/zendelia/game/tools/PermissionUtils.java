/*
 * Checks Android runtime permissions and requests them, reporting the outcome through a
 * three-method listener. applicationPermissions first calls onRationale if any permission needs a
 * rationale. It then registers an application-wide lifecycle callback and only after that calls
 * requestPermissions with request code 0. The answer is not taken from a request-result callback.
 * Instead, when the same activity resumes after having paused, the lifecycle callback unregisters
 * itself, re-checks every permission with hasPermissions and calls onSuccess or onFailed.
 */
package com.zendelia.game.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionUtils {

    public interface PermissionListener {
        void onSuccess(Context context, Boolean hasSucceed);

        void onFailed(Context context);

        void onRationale();
    }

    /**
     * Returns true only when every permission is granted; with no permissions passed the loop
     * never runs and the result is true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 被拒绝且不再提示理由的权限
    public static boolean hasAlwaysDeniedPermission(Activity activity, String... perms) {
        for (String perm : perms) {
            // The first permission that is both missing and without a rationale ends the search
            // with true.
            if (!hasPermissions(activity, perm) && !activity.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for perms; the answer is read when the activity resumes after the system dialog paused it.
     */
    public static void applicationPermissions(final Activity activity, final PermissionListener listener, final String... perms) {
        for (String perm : perms) {
            // The break means onRationale is called at most once, however many permissions need a
            // rationale.
            if (activity.shouldShowRequestPermissionRationale(perm)) {
                listener.onRationale();
                break;
            }
        }
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Set only once the requesting activity has paused, so a resume that comes before the
            // system dialog shows does not report a result.
            boolean paused;

            @Override
            public void onActivityPaused(Activity a) {
                paused |= a == activity;
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a != activity || !paused) {
                    return;
                }
                // Unregistering before the listener runs makes this callback report at most once
                // per request.
                app.unregisterActivityLifecycleCallbacks(this);
                if (hasPermissions(a, perms)) {
                    listener.onSuccess(a, true);
                } else {
                    listener.onFailed(a);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {}

            @Override
            public void onActivityStarted(Activity a) {}

            @Override
            public void onActivityStopped(Activity a) {}

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}

            @Override
            public void onActivityDestroyed(Activity a) {}
        });
        // The callback is registered before this call, so the pause caused by the dialog is
        // already observed.
        activity.requestPermissions(perms, 0);
    }
}
