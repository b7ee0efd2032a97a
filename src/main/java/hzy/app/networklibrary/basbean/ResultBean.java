/*
 * Holds the outcome of a toggle such as like, collect or follow: the new state and the new count.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;

/**
 * 点赞、收藏、关注等操作的结果
 */
public class ResultBean extends BaseDataBean {

    /**
     * 操作后的状态：0=取消，1=已点赞/已收藏/已关注
     */
    private int result;

    /**
     * 操作后的数量
     */
    private String no;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Null or "" becomes "0" and stays stored, so the count is never null after this call.
     */
    public String getNo() {
        if (TextUtils.isEmpty(no)) {
            no = "0";
        }
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
