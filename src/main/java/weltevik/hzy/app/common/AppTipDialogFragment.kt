/*
 * Shows a modal tip dialog with a message, a confirm button, an optional cancel button and an
 * optional extra paishe button, all configured through the arguments Bundle that newInstance
 * builds. onCreate copies those arguments into fields, onCreateView builds the root layout, and
 * initView applies the fields to the views and wires the buttons. Each button ignores clicks that
 * AppUtil.isFastClick() flags, reports the choice to mOnDismissListener and then dismisses.
 * onStart sizes the dialog to the measured height of the root layout.
 */
package weltevik.hzy.app.common

import android.os.Bundle
import android.support.annotation.ColorRes
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R

class AppTipDialogFragment : BaseDialogFragment() {

    /**
     * Message shown in content_text; it stays empty until onCreate reads the arguments.
     */
    private var content: CharSequence = ""
    /**
     * When true, initView shows the paishe button and its divider line, and a click on that button
     * reports onConfirmClick(1).
     */
    private var isPaishe: Boolean = false
    /**
     * When true, initView hides the cancel button and its divider, leaving only confirm (plus
     * paishe if enabled).
     */
    private var isHideCancel: Boolean = false

    private var confirmStr = ""
    private var cancelString = ""

    /**
     * Holds a color resource id, not a color value; initView resolves it through
     * resources.getColor.
     */
    @ColorRes
    private var confirmColor = R.color.main_color

    /**
     * The declared default is black, but newInstance always writes this key, with gray_82 as its
     * default.
     */
    @ColorRes
    private var cancelColor = R.color.black

    /**
     * Controls two things in initView: whether a touch outside closes the dialog, and whether the
     * back key is consumed.
     */
    private var isCancel: Boolean = true

    override fun getEmptyLayout(): View {
        return getMView().findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Each key read here is written by newInstance; when arguments is null, every field keeps its
     * declared default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            confirmStr = it.getString("confirmStr")
            cancelString = it.getString("cancelString")
            confirmColor = it.getInt("confirmColor")
            cancelColor = it.getInt("cancelColor")
            content = it.getCharSequence("content")
            isCancel = it.getBoolean("isCancel")
            isPaishe = it.getBoolean("isPaishe")
            isHideCancel = it.getBoolean("isHideCancel")
            setClearAlpha(it.getBoolean("isShowAlpha"))
        }
    }

    /**
     * Returns early before the view exists, and builds the root only while isInitRoot() says it is
     * not yet built, so this does not repeat the work onCreateView has already done.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        //只有在fragment可见的情况下才会真正的加载
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()

            //加载数据
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The root is built eagerly here, so the visibility-hint path above only builds it when this
     * has not happened yet.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog.setCanceledOnTouchOutside(isCancel)

        // 不可取消时拦截返回键
        dialog.setOnKeyListener { di, i, keyEvent ->
            i == KeyEvent.KEYCODE_BACK && !isCancel
        }

        if (isHideCancel) {
            mView.findViewById<TextViewApp>(R.id.cancel_text).visibility = View.GONE
            mView.findViewById<View>(R.id.cancel_text_line).visibility = View.GONE
        }
        if (isPaishe) {
            mView.findViewById<View>(R.id.paishe_text_line).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.paishe_text).visibility = View.VISIBLE
        }

        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr
        mView.findViewById<TextViewApp>(R.id.confirm_text).setTextColor(mView.resources.getColor(confirmColor))
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // The listener is told before dismiss() runs, so it sees the choice while the
                // dialog is still attached.
                if (mOnDismissListener != null) {
                    mOnDismissListener?.onConfirmClick()
                }
                dismiss()
            }
        })

        mView.findViewById<TextViewApp>(R.id.cancel_text).text = cancelString
        mView.findViewById<TextViewApp>(R.id.cancel_text).setTextColor(mView.resources.getColor(cancelColor))
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }

                if (mOnDismissListener != null) {
                    mOnDismissListener?.onDismissClick()
                }
                dismiss()
            }
        })

        // Same pattern as confirm, but it passes 1 to onConfirmClick so the listener can tell this
        // button apart from the plain confirm.
        mView.findViewById<TextViewApp>(R.id.paishe_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }

                if (mOnDismissListener != null) {
                    mOnDismissListener?.onConfirmClick(1)
                }
                dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes the UNSPECIFIED spec with size 0 for both axes, so the root reports
        // its natural content height. That height is then handed to setDialogHeight with centered
        // gravity and the platform dialog animation.
        getMView().findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)

        setDialogHeight(getMView().findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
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

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_tip_app
    }

    /**
     * newInstance writes every key that onCreate reads. With no overrides, the confirm text is 确定,
     * the cancel text is 取消, and the cancel color is gray_82.
     */
    companion object {
        /**
         * 创建实例
         */
        fun newInstance(
            content: CharSequence,
            isShowAlpha: Boolean = true,
            isCancel: Boolean = true,
            confirmStr: String = "确定",
            cancelString: String = "取消",
            @ColorRes confirmColor: Int = R.color.main_color,
            @ColorRes cancelColor: Int = R.color.gray_82,
            isHideCancel: Boolean = false,
            isPaishe: Boolean = false
        ): AppTipDialogFragment {
            val fragment = AppTipDialogFragment()
            val args = Bundle()
            args.putCharSequence("content", content)
            args.putString("confirmStr", confirmStr)
            args.putString("cancelString", cancelString)
            args.putInt("confirmColor", confirmColor)
            args.putInt("cancelColor", cancelColor)
            args.putBoolean("isCancel", isCancel)
            args.putBoolean("isShowAlpha", isShowAlpha)
            args.putBoolean("isHideCancel", isHideCancel)
            args.putBoolean("isPaishe", isPaishe)
            // Arguments have to be set before the fragment is attached, so that onCreate can read
            // them.
            fragment.arguments = args
            return fragment
        }
    }
}
