/*
 * Holds the details of one picked or recorded video (local path, thumbnail path, length, title,
 * MIME type and file size). Each value is read and written through a plain getter and setter pair
 * that stores or returns it with no checks.
 */
package hzy.app.networklibrary.basbean;

/**
 * 选择或录制视频完成后的视频信息
 */
public class VideoEventBean {

    /**
     * 视频本地路径
     */
    private String path;

    /**
     * 视频缩略图路径
     */
    private String thumbPath;

    /**
     * 视频时长（毫秒）
     */
    private int duration;

    /**
     * 视频标题
     */
    private String title;

    /**
     * 视频类型
     */
    private String mimeType;

    /**
     * 视频文件大小
     */
    private long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * Duration is an int of milliseconds, so the longest length it can hold is 2,147,483,647 ms,
     * about 596 hours.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
