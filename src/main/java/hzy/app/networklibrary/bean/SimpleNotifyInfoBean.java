/*
 * Summarises one notice category with its type, title, unread count and a local icon, all held as
 * plain fields.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * 消息页通知分类概要
 */
public class SimpleNotifyInfoBean extends BaseDataBean {

    /**
     * 通知类型
     */
    private int type;

    /**
     * 标题
     */
    private String title;

    /**
     * 未读数量
     */
    private int notReadNum;

    /**
     * 图标资源ID（本地）
     */
    private int imgResources;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNotReadNum() {
        return notReadNum;
    }

    public void setNotReadNum(int notReadNum) {
        this.notReadNum = notReadNum;
    }

    /**
     * Holds a local drawable resource ID, not a URL. Left unset it stays 0, which Android never
     * assigns to a resource.
     */
    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }
}
