/*
 * Shows content followed by a smaller, gray time suffix. setTextWithTime measures the content
 * alone and the content plus the time with StaticLayout at the width set through initWidth. If the
 * time would add a line, a newline pushes it onto its own line; otherwise it follows on the last
 * line. initWidth should be called before setTextWithTime, because measuring never reads the
 * view's own width.
 */
package hzy.app.networklibrary.view.expandtextview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import hzy.app.networklibrary.util.LogUtil;
import hzy.app.networklibrary.util.StringUtil;
import hzy.app.networklibrary.view.TextViewApp;

/**
 *
 *         description：内容后面带有时间的文字
 */

@SuppressLint("AppCompatCustomView")
public class TextViewWithTime extends TextViewApp {
    private Context mContext;
    public TextViewWithTime(Context context) {
        this(context,null);
    }

    public TextViewWithTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    /**
     * Pixel width used only for measuring; it stays 0 until initWidth is called.
     */
    private int initWidth=0;

    public void initWidth(int width) {
        this.initWidth=width;
    }
    private SpannableString initTimeSpan(CharSequence time) {
        // The leading space separates the time from the content, and both spans cover that space
        // too.
        String value=" "+time;
        SpannableString timeSpan = new SpannableString(value);
        timeSpan.setSpan(new TextWithTimeSpan(mContext), 0, value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Time is drawn at a fixed 12dp size, whatever the view's own text size.
        timeSpan.setSpan(new AbsoluteSizeSpan(StringUtil.INSTANCE.dp2px(12f)),0,value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return timeSpan;
    }

    @SuppressLint("SetTextI18n")
    public void setTextWithTime(CharSequence content, CharSequence time) {
        // If either part is empty, the text is cleared, so no time is ever shown without content.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(time)) {
            setText("");
        } else {
            SpannableString timeSpan= initTimeSpan(time);
            Layout layout1 = createWorkingLayout(content);
            // This layout uses the view's paint at its full text size, not the 12dp span size, so
            // the time's width is measured with the view's own text size.
            Layout layout2 = createWorkingLayout(content + " " + time);
            LogUtil.INSTANCE.show("=layout2.getLineCount():" + layout2.getLineCount() + "====layout1.getLineCount():" + layout1.getLineCount() + "====", "layout");
            if (layout2.getLineCount() > layout1.getLineCount()) {
                setText(content + "\n");
            } else {
                setText(content);
            }
            append(timeSpan);
        }
    }

    private Layout createWorkingLayout(CharSequence newlText) {
        // Text width is initWidth minus left and right padding.
        return new StaticLayout(newlText, getPaint(), initWidth - getPaddingLeft()- getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }
}
