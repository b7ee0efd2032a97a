package hzy.app.networklibrary.statusbar;

/**
 * 软键盘弹出/收起监听
 */
public interface OnKeyboardListener {
    /**
     * @param isPopup        软键盘是否弹出
     * @param keyboardHeight 软键盘高度（像素），收起时为 0
     */
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
