// Stand-in for the Umeng crash SDK: keeps each custom log as {log, type}.
package com.umeng.umcrash;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UMCrash {
    public static final List<String[]> logs = new CopyOnWriteArrayList<>();

    public static void generateCustomLog(String log, String type) { logs.add(new String[]{log, type}); }
}
