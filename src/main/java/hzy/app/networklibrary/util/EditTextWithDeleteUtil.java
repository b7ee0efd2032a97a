/*
 * Gives an EditText a clear icon at its right edge and provides helpers that hide the soft
 * keyboard. setEditText attaches listeners that read the instance fields at event time. Text
 * changes redraw the compound drawables and report to onHasFocusListener, focus changes show or
 * hide the right icon, and touches near the right edge clear the text. Because the fields are read
 * at event time, the setters take effect on the next event whenever they are called. No drawables
 * are set until the first text or focus change.
 */
package hzy.app.networklibrary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import hzy.app.networklibrary.R;

/**
 * Description:输入框挂件
 */
public class EditTextWithDeleteUtil {

    /**
     * When null, nothing extra is redrawn after edits and touches.
     */
    private View layout; //需要强制刷新的布局
    private boolean isDrawableL = false;//是否使用左挂件
    private int leftResource = R.drawable.ic_search; //左挂件
    private int rightResource = R.drawable.ic_delete_gray; // 右挂件
    private onHasFocusListener listener;//回调接口

    public void setEditText(final Context context, final EditText editText) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs for the setText("") done by setRect, so clearing the text hides
                // the right icon and reports keyword "" and isHasText false.
                setDrawable(editText, context);
                if (layout != null) {
                    layout.postInvalidate();
                }
                if (listener != null) {
                    listener.keyword(s.toString());
                    listener.isHasText(!(s.length() == 0));
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setHasFocusDrawable(hasFocus, (EditText) v, context);
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setRect((EditText) v, event);
                if (layout != null) {
                    layout.postInvalidate();
                }
                // Returning false leaves the touch to the EditText, so focus and cursor placement
                // still work.
                return false;
            }
        });
    }

    //是否使用左挂件
    public void setIsDrawableLeft(boolean isDrawableLeft) {
        isDrawableL = isDrawableLeft;
    }

    /**
     * 初始化左侧资源文件
     */
    public void setLeftResource(int leftResource) {
        // Choosing a left icon also switches the left icon on; calling setIsDrawableLeft(false)
        // afterwards switches it off again.
        isDrawableL = true;
        this.leftResource = leftResource;
    }

    public void setEditTextLayout(View view) {
        layout = view;
    }

    //右侧资源文件
    public void setRightResource(int rightResource) {
        this.rightResource = rightResource;
    }

    //动态设置挂件
    private void setDrawable(EditText editText, Context context) {
        // Empty text shows only the left icon, if enabled. Any text adds the right icon with 6 dp
        // of padding.
        if (editText.length() < 1) {

            if (isDrawableL) {
                editText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(leftResource), null, null, null);
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            if (isDrawableL) {
                editText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(leftResource), null, context.getResources().getDrawable(rightResource), null);
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(rightResource), null);
            }
            editText.setCompoundDrawablePadding(AppUtil.INSTANCE.dp2px(6));
        }
    }

    private void setRect(EditText editText, MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        Rect rect = new Rect();

        editText.getLocalVisibleRect(rect);
        // Narrows the visible rect to a 48 dp strip at its right side. For a view 600 px wide at
        // density 3, left becomes 600 - 0 - 144 = 456, so touches with x from 456 up to 599 clear
        // the text.
        rect.left = rect.right - rect.left - AppUtil.INSTANCE.dp2px(48); //位置
        // Checking slot 2, the right drawable, makes the strip inert while the icon is hidden,
        // that is for empty text or an unfocused field.
        if (editText.getCompoundDrawables()[2] != null && rect.contains(eventX, eventY)) {
            editText.setText("");
        }

    }

    //根据焦点状态设置挂件并回调
    private void setHasFocusDrawable(boolean hasFocus, EditText editText, Context context) {
        // Losing focus drops the right icon even when text remains and keeps the left one if
        // enabled. Regaining focus restores the icons through setDrawable.
        if (!hasFocus) {
            if (isDrawableL) {
                editText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(leftResource), null, null, null);
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            if (listener == null) return;
            listener.isFocus(false);
        } else {
            setDrawable(editText, context);
            if (listener == null) return;
            listener.isFocus(true);
        }
    }

    public void setOnHasFocusLis(onHasFocusListener listener) {
        this.listener = listener;
    }

    /**
     * 遍历视图树，给非输入框的控件设置触摸时隐藏软键盘
     *
     * @param v        页面视图
     * @param activity 页面
     */

    public void hideInput(View v, final Activity activity) {
        // 如果不是输入文字控件，则初始化一个点击事件
        if (!(v instanceof EditText)) {
            // Replaces any touch listener the view already had; returning false still lets the
            // view handle the touch. EditText views are skipped so that tapping an input keeps the
            // keyboard open.
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(activity);
                    return false;
                }
            });
        }
        // 如果是一个视图容器
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                // 递归
                hideInput(((ViewGroup) v).getChildAt(i), activity);
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param mActivity 页面
     */

    public void hideInput(Activity mActivity) {
        InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, since the window token comes from the focused view.
        if (manager != null && manager.isActive() && mActivity.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken()
                    , 0);
        }
    }


    /**
     * Gets isFocus on each focus change, and keyword followed by isHasText after every edit.
     */
    public interface onHasFocusListener {
        void isFocus(boolean isFocus);

        void isHasText(boolean isText);

        void keyword(String keyword);
    }
}
