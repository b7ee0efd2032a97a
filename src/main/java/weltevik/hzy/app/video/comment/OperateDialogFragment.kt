/*
 * A bottom-anchored action sheet for a comment. Each action button sends one companion code to
 * mOnDismissListener.onConfirmClick and then closes the dialog. newInstance stores two flags in
 * the arguments, and onCreate reads them back before the view is built. isMine decides whether
 * delete_text appears, and isCancel decides whether an outside touch or the back key closes the
 * dialog. Both onCreateView and a visibility change run initRootLayout and initData to build the
 * content.
 */
package weltevik.hzy.app.video.comment

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

class OperateDialogFragment : BaseDialogFragment(){
    /**
     * Read from the "isCancel" argument. It controls both outside-touch cancelling and back-key
     * handling in initView.
     */
    private var isCancel: Boolean = true

    private var isMine: Boolean = false //是否是自己发布的内容

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = this.arguments
        // With no arguments, both flags keep their defaults: the dialog can be cancelled and the
        // delete option stays hidden.
        if (args != null) {
            isCancel = args.getBoolean("isCancel")
            isMine = args.getBoolean("isMine")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // Builds the root only when the fragment is visible and isInitRoot reports that no root
        // exists yet, so a repeated visibility change does not build it twice.
        if (isUserVisible && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId(): Int = R.layout.comment_fragment_dialog_operate

    override fun initView(view: View) {
        LogUtil.show("========initview", "height")

        // Uses GONE rather than INVISIBLE, so when isMine is false the delete row takes up no
        // space.
        view.findViewById<TextViewApp>(R.id.delete_text).visibility = if(isMine) View.VISIBLE else View.GONE

        dialog!!.setCanceledOnTouchOutside(isCancel)
        dialog!!.setOnKeyListener { _, i, _ ->
            if (i == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back key. When isCancel is false, back is ignored.
                // When it is true, this returns false and the default handling closes the dialog.
                return@setOnKeyListener !isCancel
            } else {
                return@setOnKeyListener false //默认返回 false
            }
        }
        // The overlay closes the dialog on ACTION_DOWN even when isCancel is false. Returning true
        // consumes every touch on it.
        view.findViewById<View>(R.id.view_temp_dialog_alpha).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                dismiss()
            }
            true
        }
        // The empty listener makes content_layout clickable, so taps inside it are handled here
        // and do nothing.
        view.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {

        }
        view.findViewById<TextViewApp>(R.id.delete_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // isFastClick drops rapid repeat taps, so the listener is not told twice and
                // dismiss is not repeated.
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener!!.onConfirmClick(DELETE)
                }
                // Only the delete path calls setClearAlpha(false) before dismissing. The other
                // actions dismiss directly.
                setClearAlpha(false)
                dismiss()
            }
        })
        view.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener!!.onConfirmClick(JUBAO)
                }
                dismiss()
            }
        })
        view.findViewById<TextViewApp>(R.id.sixinhuifu_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener!!.onConfirmClick(SIXINHUIFU)
                }
                dismiss()
            }
        })
        view.findViewById<TextViewApp>(R.id.zhiding_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener!!.onConfirmClick(ZHIDING)
                }
                dismiss()
            }
        })
        view.findViewById<TextViewApp>(R.id.fuzhi_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener!!.onConfirmClick(FUZHI)
                }
                dismiss()
            }
        })
        view.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Cancel tells the listener nothing and only closes the dialog.
                dismiss()
            }
        })

    }


    override fun onStart() {
        super.onStart()
        // Height is the display height minus a quarter of it. For a 2000 px display that is 2000 -
        // 500 = 1500 px, anchored at the bottom with the AnimToUp style.
        setDialogHeight(AppUtil.getDisplayH() - AppUtil.getDisplayH() / 4, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }

    companion object {
        /**
         * These codes (1 to 5) are the values passed to onConfirmClick. The receiver tells the
         * actions apart by these numbers.
         */
        const val DELETE = 1//删除
        const val JUBAO = 2//举报
        const val SIXINHUIFU = 3//私信回复
        const val ZHIDING = 4//置顶
        const val FUZHI = 5//复制

        /**
         * The Bundle keys must match the ones onCreate reads. isCancel defaults to true when the
         * caller leaves it out.
         */
        fun newInstance(isMine: Boolean, isCancel: Boolean = true): OperateDialogFragment {
            val args = Bundle()
            args.putBoolean("isMine", isMine)
            args.putBoolean("isCancel", isCancel)
            val fragment = OperateDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
