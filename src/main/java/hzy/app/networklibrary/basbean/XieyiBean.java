/*
 * Carries the body of one agreement or notice as a single string, stored and returned with no
 * checks.
 */
package hzy.app.networklibrary.basbean;

/**
 * 协议信息（用户协议、隐私政策、升级信息等）
 */
public class XieyiBean extends BaseDataBean {

    /**
     * 协议内容
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
