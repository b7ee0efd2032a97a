/*
 * Contract a camera controller calls to drive its screen: reset or confirm capture state, show a
 * photo or video, tips, focus.
 */
package hzy.app.chatlibrary.camera.view;

import android.graphics.Bitmap;

public interface CameraView {
    void resetState(int ty);

    void confirmState(int ty);

    void showPicture(Bitmap bitmap, boolean isVertical);

    void playVideo(Bitmap firstFrame, String url);

    void stopVideo();

    void setTip(String tip);

    void startPreviewCallback();

    boolean handlerFoucs(float x, float y);
}
