/*
 * Maps channel names to numeric channel codes in both directions. Each constant holds an int code
 * and a string equal to its own identifier, and the codes run in blocks by prefix, such as
 * 306001–306034 and 305001–305005. Both static lookups scan values() in declaration order, return
 * the first match, and log plus return a fallback when nothing matches.
 */
package com.zendelia.game.tools;

import android.util.Log;

public enum ChannelEnum {
    h5(404, "h5"),
    lenovo_5001(5001, "lenovo_5001"),
    qihu360_901001(901001, "qihu360_901001"),
    baidu_902001(902001, "baidu_902001"),
    yingyonghui_903001(903001, "yingyonghui_903001"),
    lenovo_5002(5002, "lenovo_5002"),
    lenovo_5003(5003, "lenovo_5003"),
    lenovo_5004(5004, "lenovo_5004"),
    lenovo_5005(5005, "lenovo_5005"),
    xiaomi_904001(904001, "xiaomi_904001"),

    oppo_905001(905001, "oppo_905001"),

    vivo_906001(906001, "vivo_906001"),

    huawei_907001(907001, "huawei_907001"),

    meizu_908001(908001, "meizu_908001"),

    toutiao_306001(306001, "toutiao_306001"),
    toutiao_306002(306002, "toutiao_306002"),
    toutiao_306003(306003, "toutiao_306003"),
    toutiao_306004(306004, "toutiao_306004"),
    toutiao_306005(306005, "toutiao_306005"),
    toutiao_306006(306006, "toutiao_306006"),
    toutiao_306007(306007, "toutiao_306007"),
    toutiao_306008(306008, "toutiao_306008"),
    toutiao_306009(306009, "toutiao_306009"),
    toutiao_306010(306010, "toutiao_306010"),
    toutiao_306011(306011, "toutiao_306011"),
    toutiao_306012(306012, "toutiao_306012"),
    toutiao_306013(306013, "toutiao_306013"),
    toutiao_306014(306014, "toutiao_306014"),
    toutiao_306015(306015, "toutiao_306015"),
    toutiao_306016(306016, "toutiao_306016"),
    toutiao_306017(306017, "toutiao_306017"),
    toutiao_306018(306018, "toutiao_306018"),
    toutiao_306019(306019, "toutiao_306019"),
    toutiao_306020(306020, "toutiao_306020"),
    toutiao_306021(306021, "toutiao_306021"),
    toutiao_306022(306022, "toutiao_306022"),
    toutiao_306023(306023, "toutiao_306023"),
    toutiao_306024(306024, "toutiao_306024"),
    toutiao_306025(306025, "toutiao_306025"),
    toutiao_306026(306026, "toutiao_306026"),
    toutiao_306027(306027, "toutiao_306027"),
    toutiao_306028(306028, "toutiao_306028"),
    toutiao_306029(306029, "toutiao_306029"),
    toutiao_306030(306030, "toutiao_306030"),
    toutiao_306031(306031, "toutiao_306031"),
    toutiao_306032(306032, "toutiao_306032"),
    toutiao_306033(306033, "toutiao_306033"),
    toutiao_306034(306034, "toutiao_306034"),

    kuaishou_305001(305001,"kuaishou_305001"),

    kuaishou_305002(305002,"kuaishou_305002"),

    kuaishou_305003(305003,"kuaishou_305003"),

    kuaishou_305004(305004,"kuaishou_305004"),

    kuaishou_305005(305005,"kuaishou_305005");

    /**
     * The constructor overwrites these defaults for every constant.
     */
    private int value = 0;
    private String name = "";

    private ChannelEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    // 根据渠道名称获取渠道值
    public static int getValueByName(String name) {
        // This is a case-sensitive equals against the stored name; "h5" gives 404, while a null or
        // unknown name logs and returns 0.
        ChannelEnum[] objs = ChannelEnum.values();
        for (int i = 0; i < objs.length; i++) {
            if (objs[i].getName().equals(name)) {
                return objs[i].getValue();
            }
        }
        Log.i("GameUtils", "未找到对应的渠道枚举:" + name);
        return 0;
    }

    public static String getNameByVal(int val) {
        // Reverse lookup: 404 gives "h5"; an unknown code such as 0 logs and returns the empty
        // string, so the 0 fallback of getValueByName does not map back to a name.
        ChannelEnum[] objs = ChannelEnum.values();
        for(int i = 0; i < objs.length; i++){
            if(objs[i].getValue() == val){
                return objs[i].getName();
            }
        }
        Log.i("GameUtils", "未找到对应的渠道枚举:" + val);
        return "";
    }

}
