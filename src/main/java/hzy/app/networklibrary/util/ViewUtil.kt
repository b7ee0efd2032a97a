/*
 * Configures SmartRefreshLayout instances. One helper gives the refresh header a Material style
 * tinted from a color resource. Three others install a ScrollBoundaryDecider that allows
 * pull-to-refresh and load-more only while the wrapped content (a RecyclerView, an AppBarLayout
 * inside a CoordinatorLayout, or a NestedScrollView) is at the matching edge. Each decider is an
 * anonymous object that captures the view and the flags and checks them on every call, so it
 * follows the current scroll position. A separate helper sets the scroll flags on an AppBarLayout
 * child.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.support.annotation.ColorRes
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import hzy.app.networklibrary.R

object ViewUtil {

    /**
     * 设置刷新主题色
     */
    fun initSrlMaterialHeader(
        mContext: Context,
        srl: SmartRefreshLayout,
        @ColorRes colorRes: Int = R.color.main_color
    ) {
        // 设置 Header 为 Material风格
        val header = MaterialHeader(mContext)
        // The resource id is resolved to a real color value first, because setColorSchemeColors
        // expects color ints, not resource ids.
        header.setColorSchemeColors(mContext.resources.getColor(colorRes))
        srl.setRefreshHeader(header)
    }

    /**
     *  RecyclerView + SmartRefreshLayout 滚动冲突
     */
    fun initSrlRecycler(
        srl: SmartRefreshLayout,
        recycler_view: RecyclerView,
        isRefresh: Boolean = true,
        isLoadMore: Boolean = true
    ) {
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                // canScrollVertically(-1) is false only when the list cannot move further up, so a
                // pull starts a refresh only when the list is at its top.
                return if (isRefresh && !recycler_view.canScrollVertically(-1)) true else false
            }

            override fun canLoadmore(content: View?): Boolean {
                // This mirrors the refresh check: direction 1 tests downward scrolling, so
                // load-more is allowed only once the list cannot scroll any further down.
                return if (isLoadMore && !recycler_view.canScrollVertically(1)) true else false
            }
        })
    }

    /**
     *  AppBarLayout + RecyclerView + SmartRefreshLayout 的处理
     */
    fun initCoordinatorRecycler(
        srl: SmartRefreshLayout,
        appBarLayout: AppBarLayout,
        isRefresh: Boolean = true,
        isLoadMore: Boolean = true
    ) {
        //如果不用，自己重写一个
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                return if (isRefresh) {
                    // The cast needs the AppBarLayout to be a direct child of a CoordinatorLayout;
                    // otherwise it throws ClassCastException. An offset of 0 means the bar is
                    // fully expanded, and any other behavior type gives -1, which blocks refresh.
                    val behavior =
                        (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior
                    (if (behavior is AppBarLayout.Behavior) behavior.topAndBottomOffset else -1) == 0
                } else
                    false
            }

            override fun canLoadmore(content: View?): Boolean {
                return if (isLoadMore)
                    false
                else
                    false
            }

        })
    }


    /**
     * ScrollerView(NestScroolView) + SmartRefreshLayout 的处理
     */
    fun initSrlNestScroll(
        srl: SmartRefreshLayout,
        nest_scroll_view: NestedScrollView,
        isRefresh: Boolean = true,
        isLoadMore: Boolean = true
    ) {
        //如果不用，自己重写一个
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                // Refresh is allowed only when the scroll view is at scrollY 0, its very top.
                return if (isRefresh && nest_scroll_view.getScrollY() == 0) true else false
            }

            override fun canLoadmore(content: View?): Boolean {
                if (isLoadMore) {
                    if (!nest_scroll_view.canScrollVertically(0)) {
                        return true
                    }
                    val scrollY = nest_scroll_view.getScrollY()
                    // getChildAt(0) needs the scroll view to hold a child; its content is measured
                    // through that first child.
                    val measuredHeight: Int = nest_scroll_view.getChildAt(0).measuredHeight
                    val measuredHeight2: Int = nest_scroll_view.measuredHeight
                    val paddingBottom = measuredHeight + nest_scroll_view.paddingBottom - measuredHeight2
                    // Despite its name, this sum is the largest possible scrollY. For example, a
                    // child of 2000, a view of 800 and zero paddings give 1200, so scrollY 1200
                    // means the bottom is showing.
                    val paddingTop = nest_scroll_view.paddingTop + paddingBottom
                    if (scrollY == paddingTop) {
                        return true
                    }
                    return false
                } else
                    return false
            }
        })
    }

    /**
     * Does nothing when the child is null or when its layout params are not
     * AppBarLayout.LayoutParams, meaning it is not a direct AppBarLayout child. Any exception is
     * printed and not rethrown.
     */
    fun setAppbarLayoutScrollFlags(
        appBarFirstChild: View?,
        flags: Int
    ) {
        if (null == appBarFirstChild)
            return
        try {
            val layoutParams = appBarFirstChild.layoutParams

            if (layoutParams is AppBarLayout.LayoutParams) {
                layoutParams.scrollFlags = flags
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
