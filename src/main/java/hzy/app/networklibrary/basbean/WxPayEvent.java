/*
 * Carries one payment result as an event: its kind, the result code, and the extra data given when
 * payment began. Build it empty and fill it through the setters, or in one step with the
 * three-argument constructor, which stores its arguments in the same order.
 */
package hzy.app.networklibrary.basbean;

/**
 * 微信支付结果事件
 */
public class WxPayEvent {

    /**
     * 类型：1=支付
     */
    private int type;

    /**
     * 错误码：0=成功，-1=失败，-2=取消
     */
    private int errCode;

    /**
     * 发起支付时传入的附加数据，用于区分发起页面
     */
    private String extData;

    public WxPayEvent() {
    }

    public WxPayEvent(int type, int errCode, String extData) {
        this.type = type;
        this.errCode = errCode;
        this.extData = extData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
