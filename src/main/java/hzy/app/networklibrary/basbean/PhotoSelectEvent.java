/*
 * Event that reports picked or uploaded images to the screen that asked for them, with eventType
 * and requestCode telling receivers apart.
 */
package hzy.app.networklibrary.basbean;

/**
 * 图片选择（上传）完成事件
 */
public class PhotoSelectEvent {

    /**
     * 事件来源标识，一般为页面的hashCode
     */
    private String eventType;

    /**
     * 请求码，区分同一页面的不同选择控件
     */
    private int requestCode;

    /**
     * 选择的图片地址，多张用逗号分隔
     */
    private String photo;

    /**
     * 证件正面图片地址
     */
    private String cardJust;

    /**
     * 证件反面图片地址
     */
    private String cardBack;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Together with eventType it picks out one control within a page; both are stored with no
     * check.
     */
    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Holds all picked addresses in one string, for example "a.jpg,b.jpg" for two; no splitting
     * happens here.
     */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Card front and back are kept apart from photo, so one event can carry either side, both, or
     * neither.
     */
    public String getCardJust() {
        return cardJust;
    }

    public void setCardJust(String cardJust) {
        this.cardJust = cardJust;
    }

    public String getCardBack() {
        return cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }
}
