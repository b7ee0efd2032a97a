// Stand-in for Umeng's platform key settings (com.umeng.socialize): the share/sign-in service is not
// served here; this only keeps the keys the app sets, readable by name.
package com.umeng.socialize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> configs = Collections.synchronizedMap(new HashMap<String, String[]>());

    public static void setWeixin(String appId, String appSecret) {
        configs.put("weixin", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("qq", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        configs.put("sina", new String[]{appKey, appSecret, redirectUrl});
    }

    /** The values set for a platform ("weixin", "qq", "sina"), or null when not set. */
    public static String[] getConfig(String platform) {
        return configs.get(platform);
    }
}
