// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): a small working pull-to-refresh
// layout. It wraps one content view (its XML child; children that are RefreshHeader/RefreshFooter views
// become the header/footer). Pulling the content down past the header's height and letting go, or
// autoRefresh(), starts a refresh and calls the OnRefreshListener; pulling it up past the footer's height
// (or autoLoadmore()) starts a load-more and calls the OnLoadmoreListener. finishRefresh/finishLoadmore
// end those states. Header and footer come from setRefreshHeader/Footer or the static default creators.
// The content, header and footer are moved by translation, without animations.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Share of the finger's travel that moves the content. */
    private static final float DRAG_RATE = 0.5f;
    /** How long a refresh/load-more without a listener lasts before it ends by itself (ms). */
    private static final int NO_LISTENER_FINISH_DELAY = 1000;

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mMinTrigger;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private ScrollBoundaryDecider mDecider;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private float mHeaderMaxDragRate = 2.5f;

    private RefreshState mState = RefreshState.None;
    /** Current offset of the content: above 0 pulled down, below 0 pulled up. */
    private int mSpinner;
    /** 1 while the finger pulls down, -1 while it pulls up, 0 otherwise. */
    private int mDragging;
    private float mTouchY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinTrigger = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
        setClipChildren(true);
    }

    // ---- default header/footer -------------------------------------------------------------------------

    /** Sets the maker of the header of every layout that is given none. */
    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    /** Sets the maker of the footer of every layout that is given none. */
    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    // ---- settings --------------------------------------------------------------------------------------

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        if (header != null) {
            addPart(header.getView(), 0);
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        if (footer != null) {
            addPart(footer.getView(), -1);
        }
        return this;
    }

    private void addPart(View view, int index) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(view, index, lp);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public boolean isEnableLoadmore() {
        return mEnableLoadmore;
    }

    /** How far the header may be pulled, as a multiple of its height. */
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    /** Decides when the content is at its top (refresh may start) or bottom (load-more may start). */
    public SmartRefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        mDecider = decider;
        return this;
    }

    // ---- RefreshLayout ---------------------------------------------------------------------------------

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    /** Starts a refresh now, as a pull would; false when refreshing is off or another state is on. */
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Starts a refresh after the delay (ms); false when refreshing is off or another state is on. */
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        if (delayed <= 0) {
            startRefresh();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == RefreshState.None && mEnableRefresh) {
                        startRefresh();
                    }
                }
            }, delayed);
        }
        return true;
    }

    /** Starts a load-more now, as a pull-up would; false when loading is off or another state is on. */
    public boolean autoLoadmore() {
        if (mState != RefreshState.None || !mEnableLoadmore) {
            return false;
        }
        startLoadmore();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            int delay = mHeader != null ? mHeader.onFinish(this, success) : 0;
            settle(RefreshState.RefreshFinish, delay);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            int delay = mFooter != null ? mFooter.onFinish(this, success) : 0;
            settle(RefreshState.LoadFinish, delay);
        }
        return this;
    }

    /** Puts the content back and the state to None, after the delay, unless the state changed meanwhile. */
    private void settle(final RefreshState from, int delay) {
        Runnable back = new Runnable() {
            @Override
            public void run() {
                if (mState == from) {
                    moveSpinner(0);
                    setState(RefreshState.None);
                }
            }
        };
        if (delay <= 0) {
            back.run();
        } else {
            mHandler.postDelayed(back, delay);
        }
    }

    private void startRefresh() {
        ensureParts();
        setState(RefreshState.Refreshing);
        moveSpinner(headerHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            endLaterWithoutListener(RefreshState.Refreshing);
        }
    }

    private void startLoadmore() {
        ensureParts();
        setState(RefreshState.Loading);
        moveSpinner(-footerHeight());
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        } else {
            endLaterWithoutListener(RefreshState.Loading);
        }
    }

    private void endLaterWithoutListener(final RefreshState state) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing) {
                    finishRefresh();
                } else {
                    finishLoadmore();
                }
            }
        }, NO_LISTENER_FINISH_DELAY);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    // ---- parts and layout ------------------------------------------------------------------------------

    private boolean isPart(View child) {
        return (mHeader != null && child == mHeader.getView()) || (mFooter != null && child == mFooter.getView());
    }

    /** Finds the content, and makes the default header/footer when none was given. */
    private void ensureParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader == null && child instanceof RefreshHeader) {
                mHeader = (RefreshHeader) child;
            } else if (mFooter == null && child instanceof RefreshFooter && !(child instanceof RefreshHeader)) {
                mFooter = (RefreshFooter) child;
            }
        }
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!isPart(child)) {
                    mContent = child;
                    break;
                }
            }
        }
        // With no creator set, the stub leaves the header or footer null, where the library falls
        // back to a built-in default header and footer.
        if (mHeader == null && sHeaderCreater != null) {
            setRefreshHeader(sHeaderCreater.createRefreshHeader(getContext(), this));
        }
        if (mFooter == null && sFooterCreater != null) {
            setRefreshFooter(sFooterCreater.createRefreshFooter(getContext(), this));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
    }

    private int headerHeight() {
        return mHeader != null ? mHeader.getView().getMeasuredHeight() : 0;
    }

    private int footerHeight() {
        return mFooter != null ? mFooter.getView().getMeasuredHeight() : 0;
    }

    private int headerTrigger() {
        return Math.max(headerHeight(), mMinTrigger);
    }

    private int footerTrigger() {
        return Math.max(footerHeight(), mMinTrigger);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isPart(child)) {
                LayoutParams lp = child.getLayoutParams();
                int childWidth = getChildMeasureSpec(widthMeasureSpec, padH, LayoutParams.MATCH_PARENT);
                int childHeight = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidth, childHeight);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(resolveSize(Math.max(width + padH, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height + padV, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mHeader != null && child == mHeader.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (mFooter != null && child == mFooter.getView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.layout(left + lp.leftMargin, top + lp.topMargin,
                        left + lp.leftMargin + w, top + lp.topMargin + h);
            }
        }
        if (mState == RefreshState.Refreshing) {
            moveSpinner(headerHeight());
        } else if (mState == RefreshState.Loading) {
            moveSpinner(-footerHeight());
        } else {
            moveSpinner(mSpinner);
        }
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- pull gestures ---------------------------------------------------------------------------------

    private boolean canStartRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None || mContent == null) {
            return false;
        }
        return mDecider != null ? mDecider.canRefresh(mContent) : !mContent.canScrollVertically(-1);
    }

    private boolean canStartLoadmore() {
        if (!mEnableLoadmore || mState != RefreshState.None || mContent == null) {
            return false;
        }
        return mDecider != null ? mDecider.canLoadmore(mContent) : !mContent.canScrollVertically(1);
    }

    /**
     * Pulls are read only from this touch stream; unlike the library, the stub takes no part in
     * nested scrolling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mContent == null || mContent.getParent() != this) {
            ensureParts();
        }
        if (!isEnabled() || mContent == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = event.getY();
                mDragging = 0;
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    float dy = event.getY() - mTouchY;
                    if (dy > mTouchSlop && canStartRefresh()) {
                        mDragging = 1;
                    } else if (dy < -mTouchSlop && canStartLoadmore()) {
                        mDragging = -1;
                    }
                    if (mDragging == 0) {
                        return super.dispatchTouchEvent(event);
                    }
                    mTouchY = event.getY();
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    setState(mDragging > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
                }
                drag(event.getY() - mTouchY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging != 0) {
                    mDragging = 0;
                    release();
                    return true;
                }
                return super.dispatchTouchEvent(event);
            default:
                return mDragging != 0 || super.dispatchTouchEvent(event);
        }
    }

    private void drag(float dy) {
        if (mDragging > 0) {
            int max = (int) Math.max(headerTrigger() * mHeaderMaxDragRate, headerTrigger());
            // The content follows the finger linearly at DRAG_RATE, whereas the library damps the
            // pull along a curve.
            int spinner = Math.min(max, (int) Math.max(0, dy * DRAG_RATE));
            moveSpinner(spinner);
            setState(spinner >= headerTrigger() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            // The footer limit is fixed at 2.5 times its trigger, while the library lets the
            // footer's max drag rate be set.
            int max = (int) (footerTrigger() * 2.5f);
            int spinner = Math.max(-max, (int) Math.min(0, dy * DRAG_RATE));
            moveSpinner(spinner);
            setState(-spinner >= footerTrigger() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadmore();
        } else {
            moveSpinner(0);
            setState(RefreshState.None);
        }
    }
}
