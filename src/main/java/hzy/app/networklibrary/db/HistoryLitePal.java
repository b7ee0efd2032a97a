/*
 * One saved search, stored as a row by LitePal, which gives each instance save, update and delete
 * through LitePalSupport.
 */
package hzy.app.networklibrary.db;

import org.litepal.crud.LitePalSupport;

/**
 * 搜索历史记录（本地数据库）
 */
public class HistoryLitePal extends LitePalSupport {

    /**
     * 搜索关键字
     */
    private String keyword;

    /**
     * 搜索类型
     */
    private int type;

    /**
     * 搜索时间（毫秒时间戳字符串）
     */
    private String time;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Time is text, so ordering by this column compares strings: "999" sorts after "1000".
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
