package hzy.app.networklibrary.view

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import hzy.app.networklibrary.R

/**
 * 页面的 加载中/无数据/加载失败 覆盖层：盖在内容View（BaseActivity等的 getEmptyLayout()）之上，
 * 显示内容时隐藏；加载失败时点击重试回调 onRetryListener
 *
 * @param contentView 被覆盖的内容View
 * @param relativeWho 参与列表刷新对象代号
 */
class EmptyLayout(mContext: Context, private val contentView: View?, val relativeWho: Int = 1) : FrameLayout(mContext) {

    companion object {
        const val STATE_CONTENT = 0
        const val STATE_LOADING = 1
        const val STATE_EMPTY = 2
        const val STATE_ERROR = 3
    }

    interface onRetryListener {
        fun retry()
    }

    private var mRetryListener: onRetryListener? = null
    private var state = STATE_CONTENT
    private var isAttachedToContent = false
    private val view: View

    init {
        view = LayoutInflater.from(mContext).inflate(R.layout.view_empty_layout, this, true)
        setBackgroundColor(resources.getColor(R.color.white))
        isClickable = true
        visibility = View.GONE
        findViewById<LinearLayout>(R.id.empty_error_layout).setOnClickListener {
            mRetryListener?.retry()
        }
    }

    fun setmRetryListener(listener: onRetryListener?) {
        mRetryListener = listener
    }

    /**
     * 背景是否为白色（false 时透明）
     */
    fun setWhiteBg(isWhite: Boolean) {
        setBackgroundColor(if (isWhite) resources.getColor(R.color.white) else 0)
    }

    /**
     * 背景色
     */
    fun setDefaultColor(@ColorRes color: Int) {
        setBackgroundColor(resources.getColor(color))
    }

    fun getState(): Int = state

    fun isShowLoading(): Boolean = state == STATE_LOADING

    fun isShowContent(): Boolean = state == STATE_CONTENT

    fun isShowEmpty(): Boolean = state == STATE_EMPTY

    fun isShowError(): Boolean = state == STATE_ERROR

    fun showLoading() {
        showState(STATE_LOADING)
    }

    fun showContent() {
        showState(STATE_CONTENT)
    }

    fun showEmpty(noDataResource: Int, noDataText: String?) {
        findViewById<ImageView>(R.id.empty_img).setImageResource(noDataResource)
        findViewById<TextViewApp>(R.id.empty_text).text = noDataText ?: ""
        showState(STATE_EMPTY)
    }

    fun showError(failResource: Int, errorText: String?) {
        findViewById<ImageView>(R.id.error_img).setImageResource(failResource)
        findViewById<TextViewApp>(R.id.error_text).text = errorText ?: ""
        showState(STATE_ERROR)
    }

    private fun showState(newState: Int) {
        state = newState
        if (newState == STATE_CONTENT) {
            visibility = View.GONE
            return
        }
        attachToContent()
        findViewById<View>(R.id.empty_loading_layout).visibility = if (newState == STATE_LOADING) View.VISIBLE else View.GONE
        findViewById<View>(R.id.empty_data_layout).visibility = if (newState == STATE_EMPTY) View.VISIBLE else View.GONE
        findViewById<View>(R.id.empty_error_layout).visibility = if (newState == STATE_ERROR) View.VISIBLE else View.GONE
        visibility = View.VISIBLE
        bringToFront()
    }

    /**
     * 把覆盖层放到内容View之上：父布局是 FrameLayout/RelativeLayout 时作为同级放在其后（同样的布局参数），
     * 否则用一个 FrameLayout 包住内容View再放在其中
     */
    private fun attachToContent() {
        if (isAttachedToContent) return
        val content = contentView ?: return
        val parent = content.parent as? ViewGroup
        if (parent == null) {
            //内容View本身可容纳覆盖层
            if (content is FrameLayout && content !is ScrollView && content !is HorizontalScrollView && content !is NestedScrollView) {
                content.addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                isAttachedToContent = true
            }
            return
        }
        val lp = content.layoutParams
        val index = parent.indexOfChild(content)
        when {
            parent is RelativeLayout && lp is RelativeLayout.LayoutParams -> {
                parent.addView(this, index + 1, RelativeLayout.LayoutParams(lp))
            }
            parent is FrameLayout && parent !is ScrollView && parent !is HorizontalScrollView && parent !is NestedScrollView -> {
                val params = if (lp is FrameLayout.LayoutParams) FrameLayout.LayoutParams(lp)
                else FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                parent.addView(this, index + 1, params)
            }
            else -> {
                val wrapper = FrameLayout(context)
                parent.removeViewAt(index)
                wrapper.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                wrapper.addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                parent.addView(wrapper, index, lp)
            }
        }
        isAttachedToContent = true
    }
}
