/*
 * Plain event holder for a tapped link in text: a source tag, an object ID and the tapped text,
 * filled either by the three-argument constructor or by the setters.
 */
package hzy.app.networklibrary.basbean;

/**
 * 文本中链接（@用户、话题、网址）被点击的事件
 */
public class ClickLinkTextViewEvent {

    /**
     * 事件来源标识
     */
    private String eventType;

    /**
     * 点击对象ID（用户ID），为0时表示网址
     */
    private int objectId;

    /**
     * 点击的文字内容（网址或名称）
     */
    private String name;

    public ClickLinkTextViewEvent() {
    }

    public ClickLinkTextViewEvent(String eventType, int objectId, String name) {
        this.eventType = eventType;
        this.objectId = objectId;
        this.name = name;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Stays 0 when the no-argument constructor is used and no setter runs, which the field rule
     * reads as a web address, not a user.
     */
    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
