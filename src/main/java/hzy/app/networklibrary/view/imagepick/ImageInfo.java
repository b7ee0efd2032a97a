/*
 * Image data passed to the preview screen: the full and thumbnail URLs plus the tapped thumbnail's
 * size and window position. Being Serializable lets a list of these travel as an Intent extra.
 */
package hzy.app.networklibrary.view.imagepick;

import java.io.Serializable;

/**
 * 预览大图用的图片信息：缩略图/大图地址，以及点击时缩略图在窗口中的位置和大小（用于进出动画）
 */
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String thumbnailUrl;
    public String bigImageUrl;
    public int imageViewHeight;
    public int imageViewWidth;
    public int imageViewX;
    public int imageViewY;

    @Override
    public String toString() {
        return "ImageInfo{" +
                "thumbnailUrl='" + thumbnailUrl + '\'' +
                ", bigImageUrl='" + bigImageUrl + '\'' +
                ", imageViewHeight=" + imageViewHeight +
                ", imageViewWidth=" + imageViewWidth +
                ", imageViewX=" + imageViewX +
                ", imageViewY=" + imageViewY +
                '}';
    }
}
