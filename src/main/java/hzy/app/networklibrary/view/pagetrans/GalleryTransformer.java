/*
 * Shrinks ViewPager pages by their distance from the centre, with 0.85 as the smallest scale.
 * ViewPager calls transformPage as pages scroll.
 */
package hzy.app.networklibrary.view.pagetrans;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager切换动画,卡片画廊样式,两侧页面缩小
 */

public class GalleryTransformer implements ViewPager.PageTransformer {
    //页面最小缩放比例
    private static final float MAX_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        //计算缩放比例
        float scale = Math.max(MAX_SCALE, 1 - Math.abs(position));
        // Pages past -1 keep whatever scale they last had.
        if (position < -1) {
            //左侧屏幕外的页面不处理
        } else if (position < 0) {
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else if (position >= 0 && position < 1) {
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else if (position >= 1) {
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
