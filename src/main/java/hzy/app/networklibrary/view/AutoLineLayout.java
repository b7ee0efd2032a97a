/*
 * Flow layout that places visible children left to right with fixed spacing and starts a new row
 * when the next child would overflow the content width. onMeasure and onLayout apply the same
 * wrapping rule: the first sizes the layout and counts rows, and the second positions children
 * using the final width. In single-line mode only the first row takes space and shows; later
 * children get zero-size bounds. Gone children are skipped in both passes.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import hzy.app.networklibrary.R;

/**
 * 自动换行布局：子View从左到右排列，一行放不下就换行
 * isNeedSingleLine=true 时只显示第一行；isNeedMultiLine 表示内容是否超过一行（测量后得出）
 */
public class AutoLineLayout extends ViewGroup {

    /**
     * 是否只显示一行
     */
    public boolean isNeedSingleLine = false;
    /**
     * 内容是否需要多行显示（测量后更新）
     */
    public boolean isNeedMultiLine = false;

    /**
     * Gaps in pixels between neighbours in a row and between rows; they are read from attributes
     * and default to 0.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    public AutoLineLayout(Context context) {
        this(context, null);
    }

    public AutoLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoLineLayout);
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.AutoLineLayout_horizontal_spacing, 0);
        verticalSpacing = a.getDimensionPixelSize(R.styleable.AutoLineLayout_vertical_spacing, 0);
        isNeedSingleLine = a.getBoolean(R.styleable.AutoLineLayout_is_single_line, false);
        a.recycle();
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width means no wrapping at all, so every child goes on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int maxWidth = 0;
        int lineCount = 0;
        int firstLineHeight = 0;
        boolean hasChild = false;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Measures each child against the full spec, less this layout's padding and the
            // child's own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row always takes its first child, even if that child alone is too wide, so no row
            // is ever empty. Example: with a content width of 300, spacing 10 and three 100-wide
            // children, the first row grows to 100+10+100 = 210. Adding the third gives 210+10+100
            // = 320, which exceeds 300, so the third child starts row two.
            if (hasChild && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
                //换行
                if (lineCount == 0) firstLineHeight = lineHeight;
                maxWidth = Math.max(maxWidth, lineWidth);
                totalHeight += lineHeight + verticalSpacing;
                lineCount++;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (hasChild ? horizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            hasChild = true;
        }
        // Closes the last row. With no visible children every total stays 0, and the size is just
        // the padding.
        if (hasChild) {
            if (lineCount == 0) firstLineHeight = lineHeight;
            maxWidth = Math.max(maxWidth, lineWidth);
            totalHeight += lineHeight;
            lineCount++;
        }
        // Set during measure, so it only holds after a measure pass. The example above gives two
        // rows, making it true even in single-line mode.
        isNeedMultiLine = lineCount > 1;
        int contentHeight = isNeedSingleLine ? firstLineHeight : totalHeight;

        // An exact width is used as given. At-most takes the widest row plus padding, capped at
        // the limit. Unspecified takes the widest row plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Row breaks here use the final laid-out width, not the width seen during measurement.
        int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 0;
        boolean lineHasChild = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineHasChild && x - getPaddingLeft() + horizontalSpacing + childWidth > maxLineWidth) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
                line++;
                lineHasChild = false;
            }
            if (lineHasChild) {
                x += horizontalSpacing;
            }
            if (isNeedSingleLine && line > 0) {
                //只显示一行时，其余行不显示
                child.layout(0, 0, 0, 0);
            } else {
                // Children are top-aligned within their row and offset by their own margins.
                int left = x + lp.leftMargin;
                int top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            // The cursor advances even for hidden children, so row breaks follow the same rule as
            // in onMeasure.
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineHasChild = true;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only margin params are accepted, which keeps the casts in onMeasure and onLayout valid;
        // other params are converted by the copying overload above.
        return p instanceof MarginLayoutParams;
    }
}
