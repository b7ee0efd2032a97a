/*
 * Shows the load-more footer for a SmartRefreshLayout list. The inflated layout holds a progress
 * circle and a status text. The refresh layout drives them by calling onStateChanged while the
 * user drags and onFinish when loading ends.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

import hzy.app.networklibrary.R

/**
 * 列表底部加载更多的样式：上拉提示文字 + 加载中的进度圈
 */
class CustomRefreshFooter(mContext: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(mContext, attributeSet), RefreshFooter {

    private lateinit var progress: ProgressBar
    private lateinit var text: TextView

    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_custom_refresh_footer, this, false)
        // The -1/-2 params give the inflated row full width and its own content height.
        addView(view, ViewGroup.LayoutParams(-1, -2))
        progress = view.findViewById(R.id.refresh_footer_progress)
        text = view.findViewById(R.id.refresh_footer_text)
    }

    override fun getView(): View {
        // The refresh layout measures and places this FrameLayout itself as the footer.
        return this
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Any state not listed below leaves the spinner and the text as they were.
        when (newState) {
            RefreshState.None, RefreshState.PullUpToLoad -> {
                progress.visibility = View.GONE
                text.text = "上拉加载更多"
            }
            RefreshState.ReleaseToLoad -> {
                progress.visibility = View.GONE
                text.text = "释放立即加载"
            }
            RefreshState.Loading -> {
                progress.visibility = View.VISIBLE
                text.text = "正在加载..."
            }
            else -> {
            }
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        progress.visibility = View.GONE
        text.text = if (success) "加载完成" else "加载失败"
        // SmartRefreshLayout waits this many milliseconds before closing the footer: 0 on success,
        // and 500 on failure, so the failure text is shown for half a second first.
        return if (success) 0 else 500
    }
}
