/*
 * Page transformer for ViewPager. Pages between one page left and the current position keep the
 * default slide. A page up to one page to the right is pinned in place, fading and shrinking, and
 * pages further out are hidden.
 */
package hzy.app.networklibrary.view.pagetrans;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager切换动画：离开的页面留在原处淡出并缩小，进入的页面从一侧滑入
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) {
            view.setAlpha(0f);
        } else if (position <= 0) {
            view.setAlpha(1f);
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1) {
            view.setAlpha(1 - position);
            // Cancels the page's own slide so that it stays where it is.
            view.setTranslationX(pageWidth * -position);
            // At position 0.5: alpha 0.5, pinned by half a page width, scale 0.75 + 0.25 × 0.5 =
            // 0.875.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            view.setAlpha(0f);
        }
    }
}
