/*
 * Collects status-bar and keyboard settings through chained calls on an instance made by with, and
 * applies them in init. That covers the bar color and icon shade, room for the status bar on the
 * first content view, the soft-input mode, and a layout listener that measures the keyboard. The
 * listener pads content above the keyboard when enabled and reports changes; destroy removes it.
 */
package hzy.app.networklibrary.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：状态栏颜色、透明、深色字体，内容是否避开状态栏，以及软键盘弹出时内容不被遮挡
 * 用法：ImmersionBar.with(activity).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init()
 */
public class ImmersionBar {

    private final Activity mActivity;
    private final Window mWindow;

    @ColorRes
    private int statusBarColorRes = 0;
    private boolean isTransparentStatusBar = false;
    private boolean isDarkFont = false;
    /** 不支持深色字体的系统上，状态栏颜色向黑色加深的比例 */
    private float darkAlpha = 0f;
    private boolean isFitsSystemWindows = false;
    private boolean isKeyboardEnable = false;
    /**
     * Default mode: resize for the keyboard, and keep it hidden when the window opens.
     */
    private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
    private OnKeyboardListener onKeyboardListener;

    /**
     * Added at most once per instance, so destroy must be called on the same instance whose init
     * added it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private boolean lastKeyboardShow = false;
    private int lastKeyboardHeight = 0;
    /** 内容原来的底部内边距，软键盘弹出时在此基础上增加 */
    private int contentPaddingBottom = -1;
    /** 内容原来的顶部内边距，不避开状态栏时恢复 */
    private int contentPaddingTop = -1;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        mWindow = activity.getWindow();
    }

    /**
     * Each call makes a fresh instance with default settings; a null activity is rejected.
     */
    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        return new ImmersionBar(activity);
    }

    /** 状态栏颜色（颜色资源） */
    public ImmersionBar statusBarColor(@ColorRes int colorRes) {
        this.statusBarColorRes = colorRes;
        // Picking a color cancels a transparent bar. Calling transparentStatusBar afterwards wins
        // again, since transparency is checked first.
        this.isTransparentStatusBar = false;
        return this;
    }

    /** 透明状态栏 */
    public ImmersionBar transparentStatusBar() {
        this.isTransparentStatusBar = true;
        return this;
    }

    /** 状态栏深色字体 */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * 状态栏深色字体
     * @param darkAlpha 系统不支持深色字体时，状态栏颜色加深的比例
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, @FloatRange(from = 0f, to = 1f) float darkAlpha) {
        this.isDarkFont = isDarkFont;
        // The darkening ratio is dropped when dark icons are not asked for.
        this.darkAlpha = isDarkFont ? darkAlpha : 0f;
        return this;
    }

    /** 内容是否避开状态栏（为 true 时内容从状态栏下方开始） */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.isFitsSystemWindows = fits;
        return this;
    }

    /** 软键盘弹出时是否让内容让出软键盘的高度 */
    public ImmersionBar keyboardEnable(boolean enable) {
        return keyboardEnable(enable, keyboardMode);
    }

    /**
     * @param keyboardMode 窗口的 softInputMode
     */
    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        this.isKeyboardEnable = enable;
        this.keyboardMode = keyboardMode;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        this.onKeyboardListener = listener;
        return this;
    }

    /** 按当前设置应用到界面 */
    public void init() {
        // Activity.getWindow can be null before the activity is attached, and then nothing is
        // applied.
        if (mWindow == null) {
            return;
        }
        applyStatusBar();
        applyFitsSystemWindows();
        mWindow.setSoftInputMode(keyboardMode);
        registerKeyboardListener();
    }

    /** 界面销毁时调用 */
    public void destroy() {
        if (globalLayoutListener != null && mWindow != null) {
            View decor = mWindow.getDecorView();
            decor.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        onKeyboardListener = null;
    }

    private void applyStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The bar color is drawn only with the translucent flag cleared and system bar backgrounds
        // enabled.
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Content is always laid out under the status bar; fitsSystemWindows decides whether it is
        // pushed down.
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int color;
        if (isTransparentStatusBar) {
            color = Color.TRANSPARENT;
        } else if (statusBarColorRes != 0) {
            color = ContextCompat.getColor(mActivity, statusBarColorRes);
        } else {
            color = Color.TRANSPARENT;
        }
        if (isDarkFont) {
            // API 23 and later can switch the icons dark. On 21 and 22 the bar color is darkened
            // instead when darkAlpha is above 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (darkAlpha > 0f) {
                color = blendBlack(color, darkAlpha);
            }
        }
        mWindow.setStatusBarColor(color);
        View decor = mWindow.getDecorView();
        // Clears only the three flags this class owns and keeps the rest, so turning dark icons
        // off removes the light flag set earlier.
        int keep = decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        decor.setSystemUiVisibility(keep | uiFlags);
    }

    private void applyFitsSystemWindows() {
        View child = getContentChild();
        if (child != null) {
            // The first top padding seen is kept, so it can be put back when not fitting after the
            // system replaced it with the inset.
            if (contentPaddingTop < 0) {
                contentPaddingTop = child.getPaddingTop();
            }
            child.setFitsSystemWindows(isFitsSystemWindows);
            if (!isFitsSystemWindows) {
                child.setPadding(child.getPaddingLeft(), contentPaddingTop, child.getPaddingRight(), child.getPaddingBottom());
            }
            child.requestApplyInsets();
        }
    }

    private View getContentChild() {
        // The first child of the content frame is the layout given to setContentView. Before that
        // call there is none, and nothing is changed.
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            return content.getChildAt(0);
        }
        return null;
    }

    private void registerKeyboardListener() {
        if (globalLayoutListener != null) {
            return;
        }
        final View decor = mWindow.getDecorView();
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decor.getWindowVisibleDisplayFrame(rect);
                int decorHeight = decor.getHeight();
                if (decorHeight <= 0) {
                    return;
                }
                int navBarHeight = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    WindowInsets insets = decor.getRootWindowInsets();
                    if (insets != null) {
                        navBarHeight = insets.getStableInsetBottom();
                    }
                }
                // Keyboard height is the window part below the visible frame, less the navigation
                // bar. For example, a 2000 px window with frame bottom 1100 and a 100 px bar gives
                // 800, which is over the 400 threshold, so the keyboard counts as shown.
                int diff = Math.max(0, decorHeight - rect.bottom - navBarHeight);
                boolean isShow = diff > decorHeight / 5;
                int height = isShow ? diff : 0;
                // Runs on every layout pass; fitKeyboard itself does nothing if the padding is
                // already right.
                if (isKeyboardEnable) {
                    fitKeyboard(height);
                }
                if (isShow != lastKeyboardShow || height != lastKeyboardHeight) {
                    lastKeyboardShow = isShow;
                    lastKeyboardHeight = height;
                    if (onKeyboardListener != null) {
                        onKeyboardListener.onKeyboardChange(isShow, height);
                    }
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /** 全屏布局下 adjustResize 不会缩小内容，用底部内边距让出软键盘 */
    private void fitKeyboard(int keyboardHeight) {
        // 避开系统窗口的内容由系统按软键盘让出
        if (isFitsSystemWindows) {
            return;
        }
        // With adjustNothing the window does not move for the keyboard, so no padding is added
        // either.
        if ((keyboardMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
            return;
        }
        View child = getContentChild();
        if (child == null) {
            return;
        }
        // The original bottom padding is kept once. With 24 px of padding and an 800 px keyboard
        // the target is 824, and it goes back to 24 when the keyboard hides.
        if (contentPaddingBottom < 0) {
            contentPaddingBottom = child.getPaddingBottom();
        }
        int target = contentPaddingBottom + keyboardHeight;
        // Setting padding only on change avoids another layout pass that would call this again.
        if (child.getPaddingBottom() != target) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), target);
        }
    }

    /**
     * Scales each color channel toward black by alpha, so white with 0.2 becomes opaque 204, 204,
     * 204. A fully transparent color instead takes alpha 255 times 0.2, which is 51, so the shade
     * still shows.
     */
    private static int blendBlack(int color, float alpha) {
        float keep = 1f - alpha;
        int r = (int) (Color.red(color) * keep);
        int g = (int) (Color.green(color) * keep);
        int b = (int) (Color.blue(color) * keep);
        return Color.argb(Color.alpha(color) == 0 ? (int) (255 * alpha) : Color.alpha(color), r, g, b);
    }
}
