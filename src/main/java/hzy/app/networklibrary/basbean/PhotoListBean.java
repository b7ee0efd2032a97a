/*
 * Describes one cell of an image or video picker: a picked picture, a picked video with its cover
 * in photoPath, or the add button.
 */
package hzy.app.networklibrary.basbean;

import android.graphics.Bitmap;

/**
 * 图片/视频选择列表的条目
 */
public class PhotoListBean extends BaseDataBean {

    /**
     * 图片ID，服务器已有的图片不为0
     */
    private int id;

    /**
     * 图片地址（本地路径或网络地址），视频时为封面
     */
    private String photoPath;

    /**
     * 视频地址
     */
    private String videoPath;

    /**
     * 是否为视频
     */
    private boolean isVideo;

    /**
     * 是否为添加按钮
     */
    private boolean isAdd;

    /**
     * 视频时长
     */
    private int duration;

    /**
     * 本地图片（不序列化）
     */
    private transient Bitmap bitmap;

    /**
     * Non-zero marks a picture already on the server; a new local pick keeps the default 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * isVideo and isAdd are independent booleans, each set on its own.
     */
    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * Stored as given; no unit is applied here.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The field is transient, so Java serialization, and Gson by default, skip it; a copy rebuilt
     * from serialized form returns null here.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
