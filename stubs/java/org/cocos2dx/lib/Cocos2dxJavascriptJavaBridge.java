// Stand-in for the Cocos engine's Java-to-JS bridge: keeps (and logs) each script.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        Log.i("Cocos2dxJS", script);
        scripts.add(script);
    }
}
