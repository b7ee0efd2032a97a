/*
 * Describes one red packet or transfer inside a chat: the message it sits in, its claim status,
 * the receiving user's ID, the amount and a note. All are plain fields with no checks.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * 聊天中的红包/转账信息
 */
public class RedPacketInfo extends BaseDataBean {

    /**
     * 所在消息ID
     */
    private String msgId;

    /**
     * 状态：0=未领取
     */
    private int status;

    /**
     * 接收者用户ID
     */
    private int userId;

    /**
     * 金额
     */
    private double money;

    /**
     * 备注
     */
    private String remark;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Only 0 has a stated meaning; other status values pass through unchanged.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Amount is a double, so summing 0.1 and 0.2 gives 0.30000000000000004 rather than 0.3.
     */
    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
