/*
 * Event that passes the local path of a photo just taken.
 */
package hzy.app.networklibrary.basbean;

/**
 * 拍照完成事件
 */
public class TakePhotoEvent {

    /**
     * 照片本地路径
     */
    private String path;

    /**
     * Leaves path null until setPath is called.
     */
    public TakePhotoEvent() {
    }

    public TakePhotoEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
