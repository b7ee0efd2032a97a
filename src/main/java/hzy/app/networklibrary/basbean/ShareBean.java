/*
 * Describes one share target with a type code, an icon resource ID and a label, all stored as
 * given.
 */
package hzy.app.networklibrary.basbean;

/**
 * 分享平台条目
 */
public class ShareBean extends BaseDataBean {

    /**
     * 分享类型：如4=QQ
     */
    private int type;

    /**
     * 图标资源ID
     */
    private int imgResource;

    /**
     * 显示文字
     */
    private String text;

    /**
     * Codes are plain ints; the setter checks no range, and 0 is the value when unset.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
