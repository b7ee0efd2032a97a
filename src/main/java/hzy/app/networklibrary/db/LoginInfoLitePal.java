/*
 * One account that has signed in on this device, kept as a LitePal row holding user ID, phone,
 * nickname and avatar address. Save, update and delete are inherited from LitePalSupport.
 */
package hzy.app.networklibrary.db;

import org.litepal.crud.LitePalSupport;

/**
 * 登录过的账号信息（本地数据库）
 */
public class LoginInfoLitePal extends LitePalSupport {

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 登录手机号
     */
    private String phone;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 头像地址
     */
    private String headIcon;

    /**
     * User ID is a String here, while RedPacketInfo keeps user IDs as int.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }
}
