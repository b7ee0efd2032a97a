/*
 * Centered dialog that shows Constant.KEFU_PHONE with a dial button and a cancel button. Dial
 * passes the number to mOnDismissListener.onConfirmClick, cancel calls onDismissClick, and each
 * then dismisses the dialog. The isCancel flag is stored in the arguments bundle by newInstance
 * and read back in onCreate; it decides whether outside touches and the back key can close the
 * dialog. onStart sizes the window to the layout's measured height and four fifths of the display
 * width.
 */
package weltevik.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R

/**
 * 客服电话弹窗：显示客服电话（Constant.KEFU_PHONE，调用前由数据字典更新），
 * 点击“拨打”回调 onConfirmClick(电话号码)
 */
class KefuDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(isCancel: Boolean = true): KefuDialogFragment {
            val fragment = KefuDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays true when there are no arguments or the key is missing.
     */
    private var isCancel = true

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_kefu
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel", true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        dialog.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so back is swallowed only when isCancel is false;
        // otherwise the default handling closes the dialog.
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }

        // Read once when the view is built, so the number displayed and the number passed on click
        // are always the same.
        val phone = Constant.KEFU_PHONE
        mView.findViewById<TextViewApp>(R.id.phone_text).text = phone
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(phone)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val rootLayout = mView.findViewById<LinearLayout>(R.id.root_layout)
        // Measuring with unspecified specs yields the content's natural height, which becomes the
        // window height.
        rootLayout.measure(0, 0)
        setDialogHeight(rootLayout.measuredHeight, Gravity.CENTER, AppUtil.getDisplayW() * 4 / 5, android.R.style.Animation_Dialog)
    }
}
