/*
 * Abstract clickable span that draws its text underlined in the color given to the constructor;
 * subclasses supply the click action.
 */
package hzy.app.networklibrary.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class MyUrlSpan extends ClickableSpan{
    private int color = 0x2020FF;

    public MyUrlSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        //下划线
        ds.setUnderlineText(true);
        //设置颜色
        ds.setColor(color);
    }
}
