/*
 * Sizes itself so the video picture fits its parent according to the global Jzvd display type,
 * using the size given through setVideoSize. setVideoSize and setRotation request a new layout
 * only when the value really changes. Until both the video size and the parent size are positive,
 * the measured size falls back to getDefaultSize.
 */
package hzy.app.vodlibrary.custommedia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * 按视频宽高比和 Jzvd.VIDEO_IMAGE_DISPLAY_TYPE 决定大小的 TextureView
 */
public class JZResizeTextureView extends TextureView {

    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;

    public JZResizeTextureView(Context context) {
        super(context);
    }

    public JZResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int currentVideoWidth, int currentVideoHeight) {
        if (this.currentVideoWidth != currentVideoWidth || this.currentVideoHeight != currentVideoHeight) {
            this.currentVideoWidth = currentVideoWidth;
            this.currentVideoHeight = currentVideoHeight;
            requestLayout();
        }
    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = currentVideoWidth;
        int videoHeight = currentVideoHeight;
        float rotation = getRotation();
        // A view turned 90 or 270 degrees shows its width vertically, so the parent's specs are
        // swapped and the size is worked out in the turned frame.
        if (rotation == 90 || rotation == 270) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Fallback kept when the video or parent size is still 0.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && parentWidth > 0 && parentHeight > 0) {
            switch (Jzvd.VIDEO_IMAGE_DISPLAY_TYPE) {
                // Stretches to the parent and ignores the video's aspect ratio.
                case Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT:
                    width = parentWidth;
                    height = parentHeight;
                    break;
                // Uses the video's own pixel size, even when that is larger than the parent.
                case Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL:
                    width = videoWidth;
                    height = videoHeight;
                    break;
                // The side with the tighter ratio matches the parent and the other side overflows.
                // A 1920x1080 video in a 1080x1920 parent gets height 1920 and width
                // 1920*1920/1080 = 3413.
                case Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP:
                    //铺满并裁剪
                    if ((float) videoWidth / videoHeight > (float) parentWidth / parentHeight) {
                        height = parentHeight;
                        width = (int) ((float) parentHeight * videoWidth / videoHeight);
                    } else {
                        width = parentWidth;
                        height = (int) ((float) parentWidth * videoHeight / videoWidth);
                    }
                    break;
                // Any other type fits the whole picture inside the parent. The same 1920x1080
                // video in a 1080x1920 parent becomes 1080 wide and 1080*1080/1920 = 607 high,
                // with the fraction dropped by the int cast.
                default:
                    //适应：完整显示
                    if ((float) videoWidth / videoHeight > (float) parentWidth / parentHeight) {
                        width = parentWidth;
                        height = (int) ((float) parentWidth * videoHeight / videoWidth);
                    } else {
                        height = parentHeight;
                        width = (int) ((float) parentHeight * videoWidth / videoHeight);
                    }
                    break;
            }
        }
        setMeasuredDimension(width, height);
    }
}
