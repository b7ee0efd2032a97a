/*
 * Base for clickable spans whose empty updateDrawState leaves link text drawn like the surrounding
 * text.
 */
package hzy.app.networklibrary.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class MyClickableSpan extends ClickableSpan{

    @Override
    public void updateDrawState(TextPaint ds) {
        // 不修改文字样式
    }
}
