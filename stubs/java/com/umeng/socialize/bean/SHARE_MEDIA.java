// Stand-in for Umeng's share platform enum (com.umeng.socialize): the share and third-party
// sign-in service is not served here. Only the platforms the app names, with the accessors it logs.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("qq"),
    QZONE("qzone"),
    WEIXIN("wxsession"),
    WEIXIN_CIRCLE("wxtimeline"),
    SINA("sina");

    private final String key;

    SHARE_MEDIA(String key) {
        this.key = key;
    }

    /** The platform's key name. */
    public String getName() {
        return key;
    }

    /** Name of the share style (custom board or not), as logged by the app. */
    public String getsharestyle(boolean isCustom) {
        return isCustom ? key + "_custom" : key;
    }

    /** Name of the sign-in style (custom or not), as logged by the app. */
    public String getauthstyle(boolean isCustom) {
        return isCustom ? key + "_auth_custom" : key + "_auth";
    }
}
