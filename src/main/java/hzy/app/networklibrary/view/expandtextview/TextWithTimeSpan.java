/*
 * A clickable span that colors its text from a color resource and removes the underline. It
 * forwards clicks to an optional listener. Every constructor delegates to the three-argument one,
 * and gray_9 is the color when none is given.
 */
package hzy.app.networklibrary.view.expandtextview;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import hzy.app.networklibrary.R;

public class TextWithTimeSpan extends ClickableSpan {

    private int colorId;

    private View.OnClickListener onClickListener;

    private Context context;

    public TextWithTimeSpan(Context context, View.OnClickListener onClickListener, @ColorRes int colorId) {
        this.onClickListener = onClickListener;
        this.context = context;
        this.colorId = colorId;
    }

    public TextWithTimeSpan(Context context) {
        this(context, null, R.color.gray_9);
    }

    public TextWithTimeSpan(Context context, @ColorRes int colorId) {
        this(context, null, colorId);
    }

    public TextWithTimeSpan(Context context, View.OnClickListener onClickListener) {
        this(context, onClickListener, R.color.gray_9);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default link color and underline, reading the color resource
        // each time the draw state is updated.
        ds.setColor(context.getResources().getColor(colorId));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // Constructors without a listener leave it null, so a click does nothing.
        if (onClickListener != null) {
            onClickListener.onClick(widget);
        }
    }
}
