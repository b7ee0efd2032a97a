/*
 * Serializable holder for the integer type of a push notification, so it can be stored in an
 * Intent or Bundle.
 */
package hzy.app.jpushlibrary.jpush;

import java.io.Serializable;

/**
 * 推送通知携带的数据
 */
public class JPushBean implements Serializable {

    /**
     * 通知类型
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
