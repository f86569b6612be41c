/*
 * Mirrors a server config reply: a code, a message, and data holding an app id, per-dspType
 * entries and back-type integers. Boxed Integer fields can hold null when a value is absent.
 */
package com.zendelia.game.ad;

import java.util.List;

public class ServerAdConfig {
    public Integer code;
    public String message;
    public Data data;

    public static class Data {
        public String appId;
        public List<DetailConfigVos> detailConfigVos;
        public BackConfigVo backConfigVo;

        public static class DetailConfigVos {
            public String dspType;
            public String dspAppId;
            public String dspAppKey;
            public String channelId;
        }

        public static class BackConfigVo {
            public Integer videoBackType;
            public Integer fullScreenBackType;
            public Integer bannerBackType;
            public Integer tablePlaqueBackType;
        }
    }
}
