/*
 * Holds one system notice as ID, title, content and creation time, with plain accessors; the ID
 * accessors sit before the other fields but behave like the rest.
 */
package hzy.app.networklibrary.basbean;

/**
 * 系统通知
 */
public class NotifyListInfoBean extends BaseDataBean {

    /**
     * 通知id（notice/deleteAll 按id删除）
     */
    private int id;

    /**
     * Returns 0 if no ID was set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

    /**
     * 创建时间
     */
    private long createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returned unchanged; no unit or time zone is applied here.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
