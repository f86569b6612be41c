// Stand-in for the OneWay ad SDK: keeps what configure and setDebugMode were given.
package mobi.oneway.export.Ad;

import android.content.Context;

public class OnewaySdk {
    public static Context context;
    public static String appId;
    public static boolean debug;

    public static void configure(Context c, String id) {
        context = c;
        appId = id;
    }

    public static void setDebugMode(boolean d) { debug = d; }
}
