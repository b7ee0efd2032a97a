// Stand-in for Umeng's share/sign-in entry point (com.umeng.socialize): the sign-in service is not
// reachable and neither WeChat nor QQ is installed here, so getPlatformInfo reports onStart, then
// onError(platform, action, "... is not installed") on the main thread. A test may stand in for the
// installed app with setPlatformInfoForTest(platform, data): getPlatformInfo then answers onComplete
// with that user data (uid, name, iconurl, gender ...). Nothing but a test's own call sets it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action number Umeng gives a "get user info" sign-in. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> testPlatformInfo =
            Collections.synchronizedMap(new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class));

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI(context);
        return instance;
    }

    /**
     * Test only: the user data the platform's app answers a sign-in with (null: the app is not installed
     * again). Call from a test; the app never calls it.
     */
    public static void setPlatformInfoForTest(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) testPlatformInfo.remove(platform);
        else testPlatformInfo.put(platform, new HashMap<String, String>(data));
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        final Map<String, String> data = testPlatformInfo.get(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (data != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<String, String>(data));
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new Throwable(appName(platform) + " is not installed"));
                }
            }
        });
    }

    /** Nothing is pending with another app here, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String appName(SHARE_MEDIA platform) {
        if (platform == null) return "The platform app";
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "WeChat";
            case QQ:
            case QZONE:
                return "QQ";
            case SINA:
                return "Weibo";
            default:
                return platform.name();
        }
    }
}
