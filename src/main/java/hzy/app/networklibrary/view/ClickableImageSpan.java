/*
 * Image span that draws its drawable vertically centred on the surrounding text and widens the
 * line's metrics so a tall image fits. getSize and draw use the same centre line, and both rely on
 * the drawable's bounds already being set.
 */
package hzy.app.networklibrary.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 文字中的图片，与文字垂直居中；可点击（配合 LinkMovementMethod 调用 onClick）
 */
public class ClickableImageSpan extends ImageSpan {

    public ClickableImageSpan(Drawable drawable) {
        super(drawable);
    }

    public ClickableImageSpan(Drawable drawable, int verticalAlignment) {
        // draw always centres the image, whatever alignment is passed here.
        super(drawable, verticalAlignment);
    }

    /**
     * 点击图片，默认不处理
     */
    public void onClick(View view) {
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = pfm.ascent + fontHeight / 2;
            // Example: ascent -40 and descent 10 put the centre at -15. An 80-high image then
            // widens the metrics to -55 and 25.
            fm.ascent = Math.min(pfm.ascent, centerY - drHeight / 2);
            fm.top = fm.ascent;
            fm.descent = Math.max(pfm.descent, centerY + drHeight / 2);
            fm.bottom = fm.descent;
        }
        // The right bound serves as the span's advance width.
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Same centre as getSize: baseline 100 with ascent -40 and descent 10 gives a centre of
        // 85, so an 80-high image starts at 45.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
