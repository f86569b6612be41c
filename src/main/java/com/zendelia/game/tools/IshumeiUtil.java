/*
 * Starts the SmAntiFraud anti-fraud SDK and reads back its device id. init finds the running
 * process's name by matching its pid against ActivityManager's running-process list. It creates
 * the SDK only when that name equals the package name, the app's default process, so other
 * processes skip setup. getDeviceId asks the SDK for its id and logs it.
 */
package com.zendelia.game.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.ishumei.smantifraud.SmAntiFraud;

public class IshumeiUtil {

    private static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The first entry whose pid equals this process's pid supplies the name.
        for (ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // With no matching entry the result is null, which makes the equals check in init false.
        return null;
    }

    public static void init(Context context) {
        String packageName = context.getPackageName();
        String processName = getCurProcessName(context);
        // equals is called on the package name, so a null process name simply skips setup.
        if (packageName.equals(processName)) {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization("YOUR_ORGANIZATION");
            option.setAppId("YOUR_APP_ID");
            //自定义公钥
            option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjEwMzIzMDIwMDEwWhcNNDEwMzE4MDIwMDEwWjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDrqIeXWuy5JHK/qRHUo1Ps0ZL5HJhQ5CpNwRVbCItsTLLiNtOaQnfsv2JJO7Q2A2Y3ow6MK5lyXb+rrORKFpUbtwrMUdUZeBA32KjuVZGvLA5QHbUeJIeSo9zZj7FACtjrEPphEeJIwzsOHFd61tKOL/PGLaJH35aif9e93fllkVoctRKYkd7QRFPi0DUpiBgot9eA2ZMpXvUMtQikzJQuh3xfvb4W10wNAwzP7JuuXmrL703wLRLh3izJNIyKEQQX70LAQC6bq1dWmhI9+x/2lFRzLWmXw6NnPUCdj2DEF5Iu3oWK83SwvQgFrmiNktkSIjZYo38FyRTNdG17/qPZAgMBAAGjUDBOMB0GA1UdDgQWBBQz6vxgDxlRki9qp5mkuv/+Ei2TGDAfBgNVHSMEGDAWgBQz6vxgDxlRki9qp5mkuv/+Ei2TGDAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQBegfdr836hlGGqwpKXPXaeLhhfR15GqE96dLCFEQqQB0mLX8Cp51v7UfY4ZyjkTukSYWLtNpbwyW+dJmkh/gwo24O/4S2oJ1hQRgKGclIunTSHw4vL0sK8HrJ6AAcaDOdSXMf2zRKf91B5an77EsHIaNAk5BG+a+NBGmzY/W9dk0HUx98nP44c/hiXDZOq546RT/GyURQwvHVrkQAAqnz5oY7ACmKpwX50rGx7fIEb/IcLP317bmHt5U6GmqIpTsT6nSuNuVhAp9CiHNYuyHZ+wqn334kJlBEFcBxdu0tnTw/0lcVeb5GyrAdxQ/p+o78OXDo2fxrKzqckaZ+BHdQa");

            // The options are filled in before create, which receives them together with the
            // context.
            SmAntiFraud.create(context, option);
        }
    }

    public static String getDeviceId() {
        // Returns whatever id the SDK currently holds, and each call writes that value to the log.
        String ishumeiDeviceId = SmAntiFraud.getDeviceId();
        Log.i("IshumeiUtil", "数美监控设备ID:" + ishumeiDeviceId);

        return ishumeiDeviceId;
    }
}
