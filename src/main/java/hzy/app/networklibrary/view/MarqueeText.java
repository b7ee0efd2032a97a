/*
 * Single-line text that scrolls when it is too wide. A repeat limit of -1 removes the limit, and
 * being selected while always reporting focus keeps the marquee running without real focus.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 跑马灯文字：单行，始终视为获取焦点，文字超出时循环滚动
 */
public class MarqueeText extends TextViewApp {

    public MarqueeText(Context context) {
        this(context, null);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
