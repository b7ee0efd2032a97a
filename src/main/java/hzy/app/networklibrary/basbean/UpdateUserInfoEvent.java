/*
 * Event that signals a user-info change and carries only a source tag, which stays null until set.
 */
package hzy.app.networklibrary.basbean;

/**
 * 用户信息更新事件
 */
public class UpdateUserInfoEvent {

    /**
     * 事件来源标识
     */
    private String eventType;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
