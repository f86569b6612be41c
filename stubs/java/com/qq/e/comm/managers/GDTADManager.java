// Stand-in for the GDT ad SDK manager: keeps what initWith was given.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    public static Context context;
    public static String appId;

    public static GDTADManager getInstance() { return INSTANCE; }

    public void initWith(Context c, String id) {
        context = c;
        appId = id;
    }
}
