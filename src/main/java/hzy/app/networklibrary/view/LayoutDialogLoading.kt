/*
 * Shows a full-screen loading overlay in a PopupWindow over an activity's content view, with a tip
 * text and either a spinning wheel or a progress bar. The PopupWindow is created at construction,
 * but its content is inflated only on the first showDialogLoading call. Later calls reuse the same
 * views and only change the text, which indicator is visible and the progress value. Touch and
 * focus behaviour is set only when the window is not already showing, and hideDialogLoading
 * dismisses it.
 */
package hzy.app.networklibrary.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import hzy.app.networklibrary.R

/**
 * @description 自定义网络请求loading
 */
class LayoutDialogLoading (mContext: Context) {

    /**
     * These stay null until createLoading runs, and showDialogLoading uses that to decide whether
     * to inflate.
     */
    private var mBGAProgressBar: BGAProgressBar? = null
    private var mProgressWheel: ProgressWheel? = null
    private var mLoadingTipText: TextView? = null

    /**
     * 可以外部调用的控制loading的popWindow
     */
    private var mPopWindow: PopupWindow? = null

    /**
     * 上下文
     */
    private var mContext: Context? = null

    /**
     * popWindow
     */
    fun popWindow(): PopupWindow? {
        return mPopWindow
    }

    init {
        init(mContext)
    }

    /**
     * Only an empty PopupWindow is made here, so popWindow() before the first show returns a
     * window with no content view.
     */
    private fun init(mContext: Context) {
        this.mContext = mContext
        mPopWindow = PopupWindow()
    }

    /**
     * 创建loading
     */
    private fun createLoading(activity: Activity, layoutId: Int = R.layout.view_loading) {
        val view = LayoutInflater.from(activity).inflate(layoutId, null)

        // The no-op listener consumes taps that land on this layout, so they are not passed on as
        // clicks elsewhere.
        view.findViewById<LinearLayout>(R.id.loading_layout_dialog).setOnClickListener {

        }
        mLoadingTipText = view.findViewById(R.id.loading_tip_text_dialog)
        mLoadingTipText?.text = activity.getString(R.string.loading_tip_text_dialog)
        mBGAProgressBar = view.findViewById(R.id.progress_bar_view_loading)
        mProgressWheel = view.findViewById(R.id.progress_wheel_view_loading)

        // MATCH_PARENT in both directions makes the overlay cover the whole screen, and
        // ColorDrawable() with no colour is a transparent background.
        mPopWindow?.width = WindowManager.LayoutParams.MATCH_PARENT
        mPopWindow?.height = WindowManager.LayoutParams.MATCH_PARENT
        mPopWindow?.isFocusable = true
        mPopWindow?.isOutsideTouchable = true
        mPopWindow?.setBackgroundDrawable(ColorDrawable())
        mPopWindow?.animationStyle = android.R.style.Animation_Dialog
        mPopWindow?.contentView = view

    }


    /**
     * 显示loading
     *
     * @param activity
     * @param isOutsideTouchable 点击外部区域是否关闭dialog
     * @param isShowProgress 是否显示加载进度
     * @param progress 加载进度
     * @param tipText 提示文字
     */
    fun showDialogLoading(activity: Activity, isOutsideTouchable: Boolean, isShowProgress: Boolean, progress: Int, tipText: String) {

        // If any one view reference is missing, all of them are re-inflated from the default
        // layout.
        if (mProgressWheel == null || mBGAProgressBar == null || mLoadingTipText == null) {
            createLoading(activity)
        }

        // This check comes after inflation, so views may be built for a finishing activity, but
        // nothing is shown on it.
        if (activity.isFinishing || activity.isDestroyed) return

        // The local copies shadow the fields so they can be used as non-null.
        val mProgressWheel = mProgressWheel ?: return
        val mBGAProgressBar = mBGAProgressBar ?: return
        val mLoadingTipText = mLoadingTipText ?: return
        val mPopWindow = mPopWindow ?: return

        // An empty tipText falls back to the default string resource, so "" still shows the
        // standard loading text.
        if (tipText.isNotEmpty()) {
            mLoadingTipText.text = tipText
        } else {
            mLoadingTipText.text = activity.getString(R.string.loading_tip_text_dialog)
        }
        // While the window is already showing, only the indicator and progress are updated, so a
        // new isOutsideTouchable value is ignored until it has been hidden.
        if (!mPopWindow.isShowing) {
            if (isShowProgress) {
                mProgressWheel.visibility = View.GONE
                mBGAProgressBar.visibility = View.VISIBLE
            } else {
                mProgressWheel.visibility = View.VISIBLE
                mBGAProgressBar.visibility = View.GONE
            }
            mBGAProgressBar.progress = progress
            // When true, the window is focusable and a tap anywhere on the content hides it. When
            // false, the window is not focusable and the empty listener swallows the taps.
            if (isOutsideTouchable) {
                mPopWindow.isFocusable = true
                mPopWindow.contentView.setOnClickListener {
                    hideDialogLoading()
                }
            } else {
                mPopWindow.isFocusable = false
                mPopWindow.contentView.setOnClickListener {}
            }

            // 将窗口显示在当前View正中间
            mPopWindow.showAtLocation(activity.findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)

        } else {
            if (isShowProgress) {
                mProgressWheel.visibility = View.GONE
                mBGAProgressBar.visibility = View.VISIBLE
            } else {
                mProgressWheel.visibility = View.VISIBLE
                mBGAProgressBar.visibility = View.GONE
            }
            mBGAProgressBar.progress = progress
        }
    }

    /**
     * 取消loading
     */
    fun hideDialogLoading() {

        // Any exception from dismiss is printed and swallowed, so hiding never throws to the
        // caller.
        mPopWindow?.let {
            try {
                if (it.isShowing) {
                    it.dismiss()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

}
