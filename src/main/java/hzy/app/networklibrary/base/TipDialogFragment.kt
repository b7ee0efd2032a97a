/*
 * Shows a centered confirm/cancel tip dialog. Its text, colors, cancelability and optional buttons
 * are passed through newInstance as fragment arguments. onCreate copies those arguments into
 * private fields, onCreateView builds the root layout, and initView applies the fields to the
 * views and wires the buttons. A button click dismisses the dialog and then reports to
 * mOnDismissListener, so callers set that listener before showing. onStart sizes the dialog window
 * to the root layout's measured height.
 */
package hzy.app.networklibrary.base

import android.os.Bundle
import android.support.annotation.ColorRes
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

class TipDialogFragment : BaseDialogFragment() {

    override fun getEmptyLayout(): View =
            mView.findViewById<FrameLayout>(R.id.root_layout)

    companion object {
        /**
         * @param content                提示内容
         * @param isShowAlpha            是否显示背景
         * @param isCancel               是否可以点击外面及返回键取消
         * @param confirmStr             默认“确定”，可传参修改
         * @param cancelString           默认取消，可传参修改
         * @param confirmColor           默认主色，可传参修改
         * @param cancelColor            默认黑色，可传参修改
         * @param isHideCancel            默认false，可传参修改
         * @param isPaishe                默认false，拍摄按钮
         */
        fun newInstance(content: String, isShowAlpha: Boolean = true,
                        isCancel: Boolean = true, confirmStr: String= "确定",
                        cancelString: String = "取消",
                        @ColorRes confirmColor: Int = R.color.main_color,
                        @ColorRes cancelColor: Int = R.color.black,
                        isHideCancel : Boolean = false,
                        isPaishe: Boolean = false): TipDialogFragment {
            // All options go into the arguments Bundle rather than straight into fields, so they
            // survive fragment recreation; onCreate reads them back under the same keys.
            val fragment = TipDialogFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putString("confirmStr", confirmStr)
            bundle.putString("cancelString", cancelString)
            bundle.putInt("confirmColor", confirmColor)
            bundle.putInt("cancelColor", cancelColor)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isShowAlpha", isShowAlpha)
            bundle.putBoolean("isHideCancel", isHideCancel)
            bundle.putBoolean("isPaishe", isPaishe)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These defaults apply only when the fragment has no arguments; with arguments, onCreate
     * overwrites every one of them.
     */
    private var isHideCancel = false
    private var isPaishe = false
    private var content = ""
    private var isCancel = true
    private var confirmStr = ""
    private var cancelString = ""
    private var confirmColor = R.color.main_color
    private var cancelColor = R.color.black

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            confirmStr = getString("confirmStr")
            cancelString = getString("cancelString")
            confirmColor = getInt("confirmColor")
            cancelColor = getInt("cancelColor")
            content = getString("content")
            isCancel = getBoolean("isCancel")
            isPaishe = getBoolean("isPaishe")
            isHideCancel = getBoolean("isHideCancel")
            // isShowAlpha is not kept in a field; its value goes straight to the base class
            // through setClearAlpha.
            setClearAlpha(getBoolean("isShowAlpha"))
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The root is rebuilt only when the view already exists, the fragment has just become
        // visible and the root is not yet initialized; in every other case only the base class
        // call runs.
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId() = R.layout.base_fragment_dialog_tip_app

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Outside touches close the dialog only when isCancel is true. Together with the back key
        // handling, a non-cancelable dialog can then be closed only through its buttons.
        dialog.setCanceledOnTouchOutside(isCancel)
        // 不可取消时拦截返回键
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // Hiding cancel also hides its divider line, so the confirm button is left on its own.
        if (isHideCancel){
            (mView.findViewById(R.id.cancel_text) as TextViewApp).visibility = View.GONE
            mView.findViewById<View>(R.id.cancel_text_line).visibility = View.GONE
        }

        // The paishe button and its divider are only made visible here.
        if (isPaishe){
            mView.findViewById<View>(R.id.paishe_text_line).visibility = View.VISIBLE
            (mView.findViewById(R.id.paishe_text)
                            as TextViewApp).visibility = View.VISIBLE
        }
        (mView.findViewById(R.id.content_text_dialog) as TextViewApp).text = content

        (mView.findViewById(R.id.confirm_text) as TextViewApp).text = confirmStr
        (mView.findViewById(R.id.confirm_text)
                as TextViewApp).setTextColor(mView.resources.getColor(confirmColor))
        (mView.findViewById(R.id.confirm_text) as TextViewApp).setOnClickListener {
            // isFastClick filters out double taps, and a rejected tap neither dismisses nor calls
            // the listener. The dialog is dismissed before the callback, so it still closes when
            // no listener is set.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
            mOnDismissListener?.onConfirmClick()
        }

        (mView.findViewById(R.id.cancel_text) as TextViewApp).text = cancelString
        (mView.findViewById(R.id.cancel_text)
                as TextViewApp).setTextColor(mView.resources.getColor(cancelColor))
        (mView.findViewById(R.id.cancel_text) as TextViewApp).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
            mOnDismissListener?.onDismissClick()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes two UNSPECIFIED MeasureSpecs, so measuredHeight is the layout's
        // natural height. That height is then applied to the window, centered, with the system
        // dialog animation.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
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
}
