/*
 * Caches one user's ID, avatar address, nickname and VIP status as a LitePal row, saved and
 * deleted through LitePalSupport. No field is marked unique, so whether one user can have several
 * rows depends on how callers save.
 */
package hzy.app.networklibrary.db;

import org.litepal.crud.LitePalSupport;

/**
 * 用户信息缓存（本地数据库），聊天和通知栏显示用
 */
public class PersonInfoLitePal extends LitePalSupport {

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 头像地址
     */
    private String headIcon;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * VIP状态
     */
    private int vipStatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * VIP status values have no meanings defined in this class; 0 is the unset default.
     */
    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }
}
