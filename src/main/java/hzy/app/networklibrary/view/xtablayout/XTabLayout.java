/*
 * Horizontally scrolling tab bar whose single child, SlidingTabStrip, holds one TabView per Tab
 * and draws a selection indicator under the chosen one. Tab objects carry text, an icon or a
 * custom view; mTabs keeps them in strip order, and each Tab's position mirrors its index.
 * Selection flows through selectTab, which moves the indicator (by a jump or an animation),
 * restyles the tab views and then notifies listeners. setupWithViewPager links the bar and a pager
 * both ways. Page scrolling drives setScrollPosition and selectTab, tab selection drives
 * setCurrentItem, and an adapter observer rebuilds all tabs from page titles on each data change.
 */
package hzy.app.networklibrary.view.xtablayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hzy.app.networklibrary.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 标签栏：一排可点的标签（文字、图标或自定义View）和选中标签下的指示线，
 * 可与 ViewPager 绑定（setupWithViewPager）；选中字体颜色/大小/加粗、指示线宽高颜色可配置
 */
public class XTabLayout extends HorizontalScrollView {

    /**
     * Values match the integers read from xTabMode and xTabGravity. FIXED fits the tabs into the
     * view width, while SCROLLABLE lets them run past it and scroll.
     */
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;

    /**
     * Milliseconds for the indicator slide started by animateToTab.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Called from selectTab, with the last-added listener called first.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Order equals the strip's child order; addTab and removeTabAt renumber so that each Tab's
     * position is its index here.
     */
    private final ArrayList<Tab> mTabs = new ArrayList<>();
    /**
     * Null when nothing is selected; selectTab compares it by identity to tell a reselect from a
     * change.
     */
    private Tab mSelectedTab;
    private final SlidingTabStrip mTabStrip;

    private int mTabPaddingStart;
    private int mTabPaddingTop;
    private int mTabPaddingEnd;
    private int mTabPaddingBottom;
    private int mTabTextSize;
    private int mTabSelectedTextSize;
    private ColorStateList mTabTextColors;
    private boolean mTabTextBold;
    private boolean mTabSelectedTextBold;
    private boolean mTabTextAllCaps;
    private int mTabMinWidth;
    private int mTabBackgroundResId;
    private int mMode;
    private int mTabGravity;
    private boolean isMainTab = false;

    /**
     * The listener installed through setOnTabSelectedListener, remembered so that a later call can
     * take it back out of mSelectedListeners.
     */
    private OnTabSelectedListener mSelectedListener;
    private final ArrayList<OnTabSelectedListener> mSelectedListeners = new ArrayList<>();

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerAdapterObserver;
    private TabLayoutOnPageChangeListener mPageChangeListener;
    /**
     * Registered in mSelectedListeners while a pager is bound, so that selecting a tab turns the
     * pager.
     */
    private ViewPagerOnTabSelectedListener mCurrentVpSelectedListener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The strip is created and added first because the attribute setters below write straight into
     * it.
     */
    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the view's width when the strip is narrower, which lets weighted
        // tabs share the full width.
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        super.addView(mTabStrip, 0, new HorizontalScrollView.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // Defaults are in dp; at density 3 they give a 6 px indicator, 36 px side padding and 42
        // px text.
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTabLayout, defStyleAttr, 0);
        mTabStrip.setSelectedIndicatorHeight(a.getDimensionPixelSize(R.styleable.XTabLayout_xTabIndicatorHeight, (int) (2 * density)));
        // 0 means the indicator spans the whole tab width.
        mTabStrip.setSelectedIndicatorWidth(a.getDimensionPixelSize(R.styleable.XTabLayout_xTabIndicatorWidth, 0));
        mTabStrip.setSelectedIndicatorColor(a.getColor(R.styleable.XTabLayout_xTabIndicatorColor, 0xFF000000));
        mTabStrip.setIndicatorRadius(a.getDimensionPixelSize(R.styleable.XTabLayout_xTabIndicatorRoundX, 0));
        int padding = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabPadding, (int) (12 * density));
        // xTabPadding supplies only the start and end defaults; top and bottom default to 0.
        mTabPaddingStart = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabPaddingStart, padding);
        mTabPaddingTop = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabPaddingTop, 0);
        mTabPaddingEnd = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabPaddingEnd, padding);
        mTabPaddingBottom = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabPaddingBottom, 0);
        mTabTextSize = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabTextSize, (int) (14 * density));
        // Selected size, color and boldness default to the normal ones, so without those
        // attributes a selected tab looks the same as the others.
        mTabSelectedTextSize = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabSelectedTextSize, mTabTextSize);
        int textColor = a.getColor(R.styleable.XTabLayout_xTabTextColor, 0xFF666666);
        int selectedColor = a.getColor(R.styleable.XTabLayout_xTabSelectedTextColor, textColor);
        mTabTextColors = createColorStateList(textColor, selectedColor);
        mTabTextBold = a.getBoolean(R.styleable.XTabLayout_xTabTextBold, false);
        mTabSelectedTextBold = a.getBoolean(R.styleable.XTabLayout_xTabTextSelectedBold, mTabTextBold);
        mTabTextAllCaps = a.getBoolean(R.styleable.XTabLayout_xTabTextAllCaps, false);
        mTabMinWidth = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabMinWidth, 0);
        mTabBackgroundResId = a.getResourceId(R.styleable.XTabLayout_xTabBackground, 0);
        mMode = a.getInt(R.styleable.XTabLayout_xTabMode, MODE_FIXED);
        mTabGravity = a.getInt(R.styleable.XTabLayout_xTabGravity, GRAVITY_FILL);
        mTabStrip.setDividerWidth(a.getDimensionPixelSize(R.styleable.XTabLayout_xTabDividerWidth, 0));
        a.recycle();
        // No tabs exist yet, so this only sets the strip's gravity.
        applyModeAndGravity();
    }

    /**
     * The first matching state set wins, so the selected set must come before the empty set, which
     * matches any state.
     */
    private static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        return new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{selectedColor, defaultColor});
    }

    /**
     * 主界面底部导航用：不画指示线，只切换自定义View的选中状态
     */
    public void setMainTab(boolean isMainTab) {
        this.isMainTab = isMainTab;
        mTabStrip.invalidate();
    }

    public boolean isMainTab() {
        return isMainTab;
    }

    /**
     * Changing the mode re-applies the strip gravity and the width rules to tabs already added.
     */
    public void setTabMode(int mode) {
        if (mode != mMode) {
            mMode = mode;
            applyModeAndGravity();
        }
    }

    public int getTabMode() {
        return mMode;
    }

    public void setTabGravity(int gravity) {
        if (mTabGravity != gravity) {
            mTabGravity = gravity;
            applyModeAndGravity();
        }
    }

    public int getTabGravity() {
        return mTabGravity;
    }

    public void setSelectedTabIndicatorColor(int color) {
        mTabStrip.setSelectedIndicatorColor(color);
    }

    public void setSelectedTabIndicatorHeight(int height) {
        mTabStrip.setSelectedIndicatorHeight(height);
    }

    public void setSelectedTabIndicatorWidth(int width) {
        mTabStrip.setSelectedIndicatorWidth(width);
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        setTabTextColors(createColorStateList(normalColor, selectedColor));
    }

    public void setTabTextColors(ColorStateList textColor) {
        // Compared by identity, so passing the same instance again does not refresh the tabs.
        if (mTabTextColors != textColor) {
            mTabTextColors = textColor;
            // Each tab rebuilds its view, which reapplies the colors and the text style.
            updateAllTabs();
        }
    }

    public ColorStateList getTabTextColors() {
        return mTabTextColors;
    }

    /**
     * Both sizes are in pixels, applied with COMPLEX_UNIT_PX in TabView.updateTextStyle.
     */
    public void setTabTextSize(int normalSizePx, int selectedSizePx) {
        mTabTextSize = normalSizePx;
        mTabSelectedTextSize = selectedSizePx;
        updateAllTabs();
    }

    public void setTabTextBold(boolean normalBold, boolean selectedBold) {
        mTabTextBold = normalBold;
        mTabSelectedTextBold = selectedBold;
        updateAllTabs();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        // Only the listener set earlier through this method is replaced; those from
        // addOnTabSelectedListener stay.
        if (mSelectedListener != null) {
            removeOnTabSelectedListener(mSelectedListener);
        }
        mSelectedListener = listener;
        if (listener != null) {
            addOnTabSelectedListener(listener);
        }
    }

    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        // A listener already present is not added twice.
        if (!mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        mSelectedListeners.remove(listener);
    }

    public void clearOnTabSelectedListeners() {
        mSelectedListeners.clear();
    }

    /**
     * The view is built at once so that setText and the other setters can update it before the tab
     * is added. mParent ties the tab to this layout for addTab's check.
     */
    @NonNull
    public Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        tab.mView = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(@NonNull Tab tab) {
        // The first tab added to an empty layout is selected by default.
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(@NonNull Tab tab, int position) {
        addTab(tab, position, mTabs.isEmpty());
    }

    public void addTab(@NonNull Tab tab, boolean setSelected) {
        addTab(tab, mTabs.size(), setSelected);
    }

    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        // A tab made by another layout's newTab is refused.
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.setPosition(position);
        mTabs.add(position, tab);
        // Shifts later tabs up: inserting at 1 into tabs 0, 1, 2 turns the old 1 and 2 into 2 and
        // 3.
        for (int i = position + 1; i < mTabs.size(); i++) {
            mTabs.get(i).setPosition(i);
        }
        // The view goes into the strip at the same index, with the width rules for the current
        // mode.
        mTabStrip.addView(tab.mView, position, createLayoutParamsForTabs());
        // Selection happens after the view is in the strip, so selectTab can find and style it.
        if (setSelected) {
            tab.select();
        }
    }

    public int getTabCount() {
        return mTabs.size();
    }

    @Nullable
    public Tab getTabAt(int index) {
        // Out-of-range indexes give null instead of throwing.
        return (index < 0 || index >= getTabCount()) ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    public void removeTabAt(int position) {
        // With nothing selected this is 0, so removing tab 0 then selects the new first tab.
        int selectedTabPosition = mSelectedTab != null ? mSelectedTab.getPosition() : 0;
        mTabStrip.removeViewAt(position);
        Tab removedTab = mTabs.remove(position);
        if (removedTab != null) {
            // The removed tab keeps its parent but reports position -1.
            removedTab.setPosition(-1);
        }
        for (int i = position; i < mTabs.size(); i++) {
            mTabs.get(i).setPosition(i);
        }
        // The neighbour before the removed tab takes over: removing the selected tab 2 selects tab
        // 1, removing tab 0 selects the new tab 0, and an empty list clears the selection. Because
        // the old tab's position is now -1, selectTab jumps the indicator instead of animating it,
        // and still calls onTabUnselected for the removed tab.
        if (selectedTabPosition == position) {
            selectTab(mTabs.isEmpty() ? null : mTabs.get(Math.max(0, position - 1)));
        }
    }

    public void removeAllTabs() {
        // State is cleared directly, so no unselect callbacks fire.
        mTabStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.setPosition(-1);
        }
        mTabs.clear();
        mSelectedTab = null;
    }

    /**
     * 与 ViewPager 绑定：标签取自 PagerAdapter 的标题，互相同步选中
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // Unhooks the previous pager before binding the new one, so that one bar never listens to
        // two pagers.
        if (mViewPager != null) {
            if (mPageChangeListener != null) {
                mViewPager.removeOnPageChangeListener(mPageChangeListener);
            }
        }
        if (mCurrentVpSelectedListener != null) {
            removeOnTabSelectedListener(mCurrentVpSelectedListener);
            mCurrentVpSelectedListener = null;
        }
        if (viewPager != null) {
            mViewPager = viewPager;
            if (mPageChangeListener == null) {
                mPageChangeListener = new TabLayoutOnPageChangeListener(this);
            }
            // The same page listener is reused across pagers; its scroll states are set back to
            // idle for the new one.
            mPageChangeListener.reset();
            viewPager.addOnPageChangeListener(mPageChangeListener);
            mCurrentVpSelectedListener = new ViewPagerOnTabSelectedListener(viewPager);
            addOnTabSelectedListener(mCurrentVpSelectedListener);
            // The tabs are rebuilt from the adapter bound at this moment.
            setPagerAdapter(viewPager.getAdapter());
        } else {
            mViewPager = null;
            // Passing null unbinds the pager and removes every tab.
            setPagerAdapter(null);
        }
    }

    private void setPagerAdapter(@Nullable PagerAdapter adapter) {
        // The old observer is unregistered first so that the previous adapter stops rebuilding
        // these tabs.
        if (mPagerAdapter != null && mPagerAdapterObserver != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
        }
        mPagerAdapter = adapter;
        if (adapter != null) {
            if (mPagerAdapterObserver == null) {
                mPagerAdapterObserver = new PagerAdapterObserver();
            }
            adapter.registerDataSetObserver(mPagerAdapterObserver);
        }
        // Runs even for a null adapter, which leaves an empty bar.
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        // Every rebuild recreates the tabs from titles, so custom views or icons set on earlier
        // tabs are dropped.
        removeAllTabs();
        if (mPagerAdapter != null) {
            int adapterCount = mPagerAdapter.getCount();
            for (int i = 0; i < adapterCount; i++) {
                // Added unselected; the pager's current item is selected afterwards.
                addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
            }
            if (mViewPager != null && adapterCount > 0) {
                int curItem = mViewPager.getCurrentItem();
                // After removeAllTabs the selected position is -1, so a non-empty adapter always
                // gets curItem selected when it lies within the tab count. The pager already shows
                // that item, so the pager listener's check skips setCurrentItem.
                if (curItem != getSelectedTabPosition() && curItem < getTabCount()) {
                    selectTab(getTabAt(curItem));
                }
            }
        }
    }

    public void selectTab(Tab tab) {
        selectTab(tab, true);
    }

    /**
     * updateIndicator is false when the pager's scroll callbacks already move the indicator.
     */
    void selectTab(Tab tab, boolean updateIndicator) {
        Tab currentTab = mSelectedTab;
        // Selecting the current tab again only reports a reselect and recentres it; two nulls do
        // nothing.
        if (currentTab == tab) {
            if (currentTab != null) {
                for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                    mSelectedListeners.get(i).onTabReselected(tab);
                }
                animateToTab(tab.getPosition());
            }
            return;
        }
        int newPosition = tab != null ? tab.getPosition() : -1;
        if (updateIndicator) {
            // Without an earlier tab, or with one that was removed (position -1), there is nothing
            // to animate from, so the indicator and the scroll jump straight there.
            if ((currentTab == null || currentTab.getPosition() == -1) && newPosition != -1) {
                setScrollPosition(newPosition, 0f, true);
            } else {
                animateToTab(newPosition);
            }
        }
        if (newPosition != -1) {
            // Views are restyled before listeners run, so callbacks see the new look.
            setSelectedTabView(newPosition);
        }
        // Stored before the callbacks so that getSelectedTabPosition already returns the new tab
        // inside them.
        mSelectedTab = tab;
        if (currentTab != null) {
            // Walking backwards lets a listener remove itself during its callback without another
            // listener being skipped.
            for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                mSelectedListeners.get(i).onTabUnselected(currentTab);
            }
        }
        if (tab != null) {
            for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                mSelectedListeners.get(i).onTabSelected(tab);
            }
        }
    }

    private void setSelectedTabView(int position) {
        // Marks only the child at position as selected and refreshes every child's text size and
        // boldness; a position at or beyond the child count changes nothing.
        int tabCount = mTabStrip.getChildCount();
        if (position < tabCount) {
            for (int i = 0; i < tabCount; i++) {
                View child = mTabStrip.getChildAt(i);
                child.setSelected(i == position);
                // Text style is read from the selected flag, so it is refreshed after setSelected.
                if (child instanceof TabView) {
                    ((TabView) child).updateTextStyle();
                }
            }
        }
    }

    /**
     * 指示线移动到 position + positionOffset 处
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        // Rounding picks the tab whose text is highlighted: position 2 with offset 0.6 gives tab 3
        // once the page is past halfway.
        int roundedPosition = Math.round(position + positionOffset);
        // Results outside the tab range are ignored without error.
        if (roundedPosition < 0 || roundedPosition >= mTabStrip.getChildCount()) {
            return;
        }
        mTabStrip.setIndicatorPositionFromTabPosition(position, positionOffset);
        // scrollTo moves instantly, so during a drag the bar tracks the pager frame by frame.
        scrollTo(calculateScrollXForTab(position, positionOffset), 0);
        if (updateSelectedText) {
            setSelectedTabView(roundedPosition);
        }
    }

    private void animateToTab(int newPosition) {
        if (newPosition == -1) {
            return;
        }
        // Before attachment, before the first layout, or while any tab still has zero width, the
        // target bounds are not known, so the bar falls back to an instant jump.
        if (getWindowToken() == null || !isLaidOut() || mTabStrip.childrenNeedLayout()) {
            setScrollPosition(newPosition, 0f, true);
            return;
        }
        int startScrollX = getScrollX();
        int targetScrollX = calculateScrollXForTab(newPosition, 0);
        // The bar scroll is animated only when the tab is not already centred.
        if (startScrollX != targetScrollX) {
            smoothScrollTo(targetScrollX, 0);
        }
        mTabStrip.animateIndicatorToPosition(newPosition, ANIMATION_DURATION);
    }

    private int calculateScrollXForTab(int position, float positionOffset) {
        // Centres the tab, shifted toward the next tab by the offset. For example, with left 300,
        // width 200, next width 100, offset 0.5 and view width 1080: 300 + 75 + 100 − 540 = −65,
        // which HorizontalScrollView clamps to 0. Fixed mode never scrolls, so it returns 0.
        if (mMode == MODE_SCROLLABLE) {
            View selectedChild = mTabStrip.getChildAt(position);
            View nextChild = position + 1 < mTabStrip.getChildCount() ? mTabStrip.getChildAt(position + 1) : null;
            int selectedWidth = selectedChild != null ? selectedChild.getWidth() : 0;
            int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
            int left = selectedChild != null ? selectedChild.getLeft() : 0;
            return left + ((int) ((selectedWidth + nextWidth) * positionOffset * 0.5f))
                    + (selectedWidth / 2) - (getWidth() / 2);
        }
        return 0;
    }

    private void applyModeAndGravity() {
        // Fixed mode centres tabs that do not fill the width; scrollable mode packs them from the
        // start.
        if (mMode == MODE_FIXED) {
            mTabStrip.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            mTabStrip.setGravity(Gravity.START);
        }
        updateTabViews(true);
    }

    private void updateTabViews(boolean requestLayout) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View child = mTabStrip.getChildAt(i);
            // Applies the current minimum width and weight rules to tabs already in the strip.
            child.setMinimumWidth(mTabMinWidth);
            updateTabViewLayoutParams((LinearLayout.LayoutParams) child.getLayoutParams());
            if (requestLayout) {
                child.requestLayout();
            }
        }
    }

    private void updateAllTabs() {
        for (Tab tab : mTabs) {
            tab.updateView();
        }
    }

    private LinearLayout.LayoutParams createLayoutParamsForTabs() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        updateTabViewLayoutParams(lp);
        return lp;
    }

    private void updateTabViewLayoutParams(LinearLayout.LayoutParams lp) {
        // Fixed mode with fill gives each tab width 0 and weight 1, so the tabs split the width
        // equally; any other combination wraps each tab to its content.
        if (mMode == MODE_FIXED && mTabGravity == GRAVITY_FILL) {
            lp.width = 0;
            lp.weight = 1;
        } else {
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 1) {
            //固定模式下标签条铺满宽度
            View child = getChildAt(0);
            // The strip can be measured wider than the view. In fixed mode it is measured again at
            // exactly the view's width, e.g. 1400 px squeezed into 1080, so weighted tabs shrink
            // instead of scrolling.
            if (mMode == MODE_FIXED && child.getMeasuredWidth() != getMeasuredWidth()) {
                // The height spec comes from the bar's own spec minus vertical padding and follows
                // the strip's height parameter.
                int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height);
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    /**
     * 单个标签
     */
    public static final class Tab {
        /**
         * Position of a tab that is not in a layout or was removed from one.
         */
        public static final int INVALID_POSITION = -1;

        private Object mTag;
        private Drawable mIcon;
        private CharSequence mText;
        private CharSequence mContentDesc;
        private int mPosition = INVALID_POSITION;
        private View mCustomView;
        /**
         * Set only by newTab and checked by addTab and select.
         */
        XTabLayout mParent;
        /**
         * 标签对应的View
         */
        public TabView mView;

        Tab() {
        }

        @Nullable
        public Object getTag() {
            return mTag;
        }

        @NonNull
        public Tab setTag(@Nullable Object tag) {
            mTag = tag;
            return this;
        }

        @Nullable
        public View getCustomView() {
            return mCustomView;
        }

        @NonNull
        public Tab setCustomView(@Nullable View view) {
            mCustomView = view;
            updateView();
            return this;
        }

        @NonNull
        public Tab setCustomView(@LayoutRes int resId) {
            // mView is passed as parent only for layout params; update() does the adding.
            LayoutInflater inflater = LayoutInflater.from(mView.getContext());
            return setCustomView(inflater.inflate(resId, mView, false));
        }

        @Nullable
        public Drawable getIcon() {
            return mIcon;
        }

        public int getPosition() {
            return mPosition;
        }

        /**
         * Kept equal to the tab's index in mTabs by XTabLayout.
         */
        void setPosition(int position) {
            mPosition = position;
        }

        @Nullable
        public CharSequence getText() {
            return mText;
        }

        @NonNull
        public Tab setIcon(@Nullable Drawable icon) {
            mIcon = icon;
            updateView();
            return this;
        }

        @NonNull
        public Tab setIcon(int resId) {
            return setIcon(mView.getContext().getResources().getDrawable(resId));
        }

        @NonNull
        public Tab setText(@Nullable CharSequence text) {
            mText = text;
            updateView();
            return this;
        }

        @NonNull
        public Tab setText(int resId) {
            return setText(mView.getContext().getResources().getText(resId));
        }

        public void select() {
            // Goes through selectTab, so selecting the already selected tab triggers
            // onTabReselected.
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            mParent.selectTab(this);
        }

        public boolean isSelected() {
            return mParent != null && mParent.getSelectedTabPosition() == mPosition;
        }

        @NonNull
        public Tab setContentDescription(@Nullable CharSequence contentDesc) {
            mContentDesc = contentDesc;
            updateView();
            return this;
        }

        @Nullable
        public CharSequence getContentDescription() {
            return mContentDesc;
        }

        void updateView() {
            // Pushes the tab's current fields into its view.
            if (mView != null) {
                mView.update();
            }
        }
    }

    /**
     * 标签的View：图标+文字，或自定义View
     */
    public class TabView extends LinearLayout {
        private final Tab mTab;
        private final TextView mTextView;
        private final ImageView mIconView;
        private View mCustomView;

        public TabView(Context context, Tab tab) {
            super(context);
            mTab = tab;
            // As an inner class, the view reads padding, background and text settings from the
            // layout when it is made.
            if (mTabBackgroundResId != 0) {
                setBackgroundResource(mTabBackgroundResId);
            }
            setPadding(mTabPaddingStart, mTabPaddingTop, mTabPaddingEnd, mTabPaddingBottom);
            setGravity(Gravity.CENTER);
            // Vertical orientation stacks the icon, added first, above the text.
            setOrientation(VERTICAL);
            setClickable(true);
            mIconView = new ImageView(context);
            // The icon starts hidden; update() shows the icon and the text only when they have
            // content.
            mIconView.setVisibility(GONE);
            addView(mIconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mTextView = new TextView(context);
            mTextView.setSingleLine(true);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setGravity(Gravity.CENTER);
            addView(mTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Fills the child views from the tab's current state.
            update();
        }

        @Override
        public boolean performClick() {
            // super runs first so that any OnClickListener sees the click before selectTab changes
            // the selection.
            boolean value = super.performClick();
            mTab.select();
            return value;
        }

        public Tab getTab() {
            return mTab;
        }

        public TextView getTextView() {
            return mTextView;
        }

        final void update() {
            View custom = mTab.getCustomView();
            if (custom != null) {
                ViewParent customParent = custom.getParent();
                // A custom view already inside this TabView is kept. Otherwise it is taken from
                // any other parent first, since a view can have only one parent.
                if (customParent != this) {
                    if (customParent != null) {
                        ((ViewGroup) customParent).removeView(custom);
                    }
                    // The previous custom view is swapped out.
                    if (mCustomView != null) {
                        removeView(mCustomView);
                    }
                    addView(custom, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                mCustomView = custom;
                // Text and icon are hidden, and the custom view takes this view's selected state.
                mTextView.setVisibility(GONE);
                mIconView.setVisibility(GONE);
                custom.setSelected(isSelected());
            } else {
                // Switching back from a custom view removes it.
                if (mCustomView != null) {
                    removeView(mCustomView);
                    mCustomView = null;
                }
                CharSequence text = mTab.getText();
                boolean hasText = !TextUtils.isEmpty(text);
                // With all caps on, non-empty text is upper-cased using the default locale; null
                // or empty text hides the TextView.
                mTextView.setText(mTabTextAllCaps && hasText ? text.toString().toUpperCase() : text);
                mTextView.setVisibility(hasText ? VISIBLE : GONE);
                mTextView.setTextColor(mTabTextColors);
                Drawable icon = mTab.getIcon();
                mIconView.setImageDrawable(icon);
                // A null icon hides the ImageView.
                mIconView.setVisibility(icon != null ? VISIBLE : GONE);
                updateTextStyle();
            }
            // Applied in both branches; a null description clears it.
            setContentDescription(mTab.getContentDescription());
        }

        void updateTextStyle() {
            // Reads this view's own selected flag, which setSelectedTabView sets just before
            // calling this.
            boolean selected = isSelected();
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mTabSelectedTextSize : mTabTextSize);
            boolean bold = selected ? mTabSelectedTextBold : mTabTextBold;
            mTextView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }

        @Override
        public void setSelected(boolean selected) {
            // Passes the state to the text, icon and custom view so that their color lists and
            // selectors switch.
            super.setSelected(selected);
            mTextView.setSelected(selected);
            mIconView.setSelected(selected);
            if (mCustomView != null) {
                mCustomView.setSelected(selected);
            }
        }
    }

    /**
     * 放标签的横条，负责画指示线
     */
    private class SlidingTabStrip extends LinearLayout {
        private final Paint mSelectedIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mIndicatorRect = new RectF();
        /**
         * Indicator height in pixels; 0 stops it from being drawn.
         */
        private int mSelectedIndicatorHeight;
        private int mSelectedIndicatorWidth;
        private int mIndicatorRadius;
        /**
         * Tab index, and fraction toward the next tab, that the indicator follows; -1 means none
         * yet.
         */
        private int mSelectedPosition = -1;
        private float mSelectionOffset;
        /**
         * Drawn indicator edges in pixels; -1 means no indicator.
         */
        private int mIndicatorLeft = -1;
        private int mIndicatorRight = -1;
        /**
         * The slide started by animateIndicatorToPosition; it is checked so that layout and
         * dragging do not fight it.
         */
        private ValueAnimator mIndicatorAnimator;

        SlidingTabStrip(Context context) {
            super(context);
            // A ViewGroup skips its own drawing by default, and the indicator needs draw to run.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
        }

        void setSelectedIndicatorColor(int color) {
            mSelectedIndicatorPaint.setColor(color);
            invalidate();
        }

        void setSelectedIndicatorHeight(int height) {
            mSelectedIndicatorHeight = height;
            invalidate();
        }

        void setSelectedIndicatorWidth(int width) {
            mSelectedIndicatorWidth = width;
            invalidate();
        }

        void setIndicatorRadius(int radius) {
            // Used for both the x and y corner radii in draw.
            mIndicatorRadius = radius;
        }

        void setDividerWidth(int width) {
            // Values of 0 or less leave the strip without dividers. Otherwise a drawable of that
            // width and 1 px height goes between adjacent tabs only, not at the ends.
            if (width > 0) {
                android.graphics.drawable.GradientDrawable divider = new android.graphics.drawable.GradientDrawable();
                divider.setSize(width, 1);
                setDividerDrawable(divider);
                setShowDividers(SHOW_DIVIDER_MIDDLE);
            }
        }

        boolean childrenNeedLayout() {
            for (int i = 0; i < getChildCount(); i++) {
                // Zero width means the tab has not been laid out yet.
                if (getChildAt(i).getWidth() <= 0) {
                    return true;
                }
            }
            return false;
        }

        void setIndicatorPositionFromTabPosition(int position, float positionOffset) {
            // The cancel comes before the assignments because cancelling runs the old animator's
            // end listener, which writes its own position and would overwrite these values.
            if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
                mIndicatorAnimator.cancel();
            }
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            updateIndicatorPosition();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // After layout the tab edges may have moved, so the indicator is recomputed, unless a
            // running animation would be overwritten.
            if (mIndicatorAnimator == null || !mIndicatorAnimator.isRunning()) {
                updateIndicatorPosition();
            }
        }

        private int[] indicatorBounds(View tab) {
            int left = tab.getLeft();
            int right = tab.getRight();
            // With a fixed width the indicator is centred: a tab spanning 100..300 with width 60
            // gives 170..230, and an odd width loses a pixel to integer division.
            if (mSelectedIndicatorWidth > 0) {
                int center = (left + right) / 2;
                left = center - mSelectedIndicatorWidth / 2;
                right = center + mSelectedIndicatorWidth / 2;
            }
            return new int[]{left, right};
        }

        private void updateIndicatorPosition() {
            View selectedTitle = getChildAt(mSelectedPosition);
            int left;
            int right;
            if (selectedTitle != null && selectedTitle.getWidth() > 0) {
                int[] bounds = indicatorBounds(selectedTitle);
                left = bounds[0];
                right = bounds[1];
                // Moves each edge linearly toward the next tab: from 170..230 toward 370..430,
                // offset 0.25 gives 220..280.
                if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
                    int[] next = indicatorBounds(getChildAt(mSelectedPosition + 1));
                    left = (int) (mSelectionOffset * next[0] + (1.0f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * next[1] + (1.0f - mSelectionOffset) * right);
                }
            } else {
                // No tab at that index, or an unmeasured one, hides the indicator.
                left = right = -1;
            }
            setIndicatorPosition(left, right);
        }

        void setIndicatorPosition(int left, int right) {
            // Redraws only when an edge changes, on the next animation frame.
            if (left != mIndicatorLeft || right != mIndicatorRight) {
                mIndicatorLeft = left;
                mIndicatorRight = right;
                postInvalidateOnAnimation();
            }
        }

        void animateIndicatorToPosition(final int position, int duration) {
            if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
                mIndicatorAnimator.cancel();
            }
            View targetView = getChildAt(position);
            // A missing target falls back to the stored position.
            if (targetView == null) {
                updateIndicatorPosition();
                return;
            }
            int[] target = indicatorBounds(targetView);
            final int targetLeft = target[0];
            final int targetRight = target[1];
            // Starts from the edges currently drawn, so an interrupted slide continues from where
            // it stopped.
            final int startLeft = mIndicatorLeft;
            final int startRight = mIndicatorRight;
            // Already at the target, the position is recorded without an animator.
            if (startLeft == targetLeft && startRight == targetRight) {
                mSelectedPosition = position;
                mSelectionOffset = 0f;
                return;
            }
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.addUpdateListener(animation -> {
                float fraction = animation.getAnimatedFraction();
                setIndicatorPosition((int) (startLeft + (targetLeft - startLeft) * fraction),
                        (int) (startRight + (targetRight - startRight) * fraction));
            });
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    // Position and offset are stored only at the end, which also runs when the
                    // slide is cancelled.
                    mSelectedPosition = position;
                    mSelectionOffset = 0f;
                }
            });
            mIndicatorAnimator = animator;
            animator.start();
        }

        @Override
        public void draw(Canvas canvas) {
            // Drawn after the children so the indicator sits on top of the tabs, along the bottom
            // edge.
            super.draw(canvas);
            // Skipped for the main-tab style, for unset edges, and for zero width or zero height.
            if (!isMainTab && mIndicatorLeft >= 0 && mIndicatorRight > mIndicatorLeft && mSelectedIndicatorHeight > 0) {
                mIndicatorRect.set(mIndicatorLeft, getHeight() - mSelectedIndicatorHeight, mIndicatorRight, getHeight());
                canvas.drawRoundRect(mIndicatorRect, mIndicatorRadius, mIndicatorRadius, mSelectedIndicatorPaint);
            }
        }
    }

    /**
     * ViewPager 翻页时同步标签
     */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Weak, so the pager holding this listener does not by itself keep the tab bar reachable.
         */
        private final WeakReference<XTabLayout> mTabLayoutRef;
        private int mPreviousScrollState;
        private int mScrollState;

        public TabLayoutOnPageChangeListener(XTabLayout tabLayout) {
            mTabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Keeps the state before the current one, needed to tell a drag followed by a settle
            // from a programmatic settle.
            mPreviousScrollState = mScrollState;
            mScrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            XTabLayout tabLayout = mTabLayoutRef.get();
            if (tabLayout != null) {
                // Text highlights follow the scroll, except while settling after idle, which is a
                // programmatic page change; the text then waits for onPageSelected.
                boolean updateText = mScrollState != ViewPager.SCROLL_STATE_SETTLING
                        || mPreviousScrollState == ViewPager.SCROLL_STATE_DRAGGING;
                // During that same programmatic settle, setScrollPosition would cancel an
                // indicator animation, so the indicator is animated from onPageSelected instead.
                boolean updateIndicator = !(mScrollState == ViewPager.SCROLL_STATE_SETTLING
                        && mPreviousScrollState == ViewPager.SCROLL_STATE_IDLE);
                if (updateIndicator) {
                    tabLayout.setScrollPosition(position, positionOffset, updateText);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            XTabLayout tabLayout = mTabLayoutRef.get();
            // Skips a page the bar already shows as selected, and a page with no tab.
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != position
                    && position < tabLayout.getTabCount()) {
                // An idle state (an instant page change) or a settle started from idle has no
                // scroll frames moving the indicator, so selectTab moves it; after a drag,
                // onPageScrolled already has.
                boolean updateIndicator = mScrollState == ViewPager.SCROLL_STATE_IDLE
                        || (mScrollState == ViewPager.SCROLL_STATE_SETTLING
                        && mPreviousScrollState == ViewPager.SCROLL_STATE_IDLE);
                tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);
            }
        }

        void reset() {
            // Both set to idle so that a newly bound pager starts with a clean state history.
            mPreviousScrollState = mScrollState = ViewPager.SCROLL_STATE_IDLE;
        }
    }

    /**
     * 选中标签时翻到对应页
     */
    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager mViewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            // Skips the page that is already current, so a selection that came from the pager
            // itself is not sent back.
            if (mViewPager.getCurrentItem() != tab.getPosition()) {
                // setCurrentItem(int) scrolls smoothly once the pager has been laid out.
                mViewPager.setCurrentItem(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }

    /**
     * Rebuilds every tab whenever the bound adapter reports a data change or an invalidation.
     */
    private class PagerAdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    }
}
