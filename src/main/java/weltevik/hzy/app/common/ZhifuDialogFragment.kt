/*
 * Shows a bottom payment picker that displays an amount, lets the user choose one of up to three
 * payment methods and reports the choice when confirmed. newInstance stores the amount, mode and
 * cancel flag in the arguments, and onCreate reads them back. initView then wires the buttons and
 * sets which options are visible. The three option handlers and the confirm handler all share
 * paymentType, which confirm passes to mOnDismissListener before closing. onStart sizes the dialog
 * to the measured height of its content.
 */
package weltevik.hzy.app.common

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R

class ZhifuDialogFragment : BaseDialogFragment() {

    private var money: Double = 0.0
    private var type: Int = 0 // 0 无余额付款显示  1显示余额付款
    /**
     * When false, touches outside the dialog and the back key both fail to dismiss it.
     */
    private var isCancel = true

    /**
     * Starts at 1 so that it matches the WeChat option, which initView marks as selected.
     */
    internal var paymentType = 1 //0. 支付宝支付，1、微信支付 ， 2、余额支付

    /**
     * 重写父类的方法，修改成所需的布局根布局
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * 获取布局文件的id
     * @return Int  布局文件的id
     */
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_zhifu
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // The keys must match those written in newInstance. Without arguments, the defaults
            // stay in place: amount 0.0, no balance option, and the dialog can be cancelled.
            money = bundle.getDouble("money")
            type = bundle.getInt("type")
            isCancel = bundle.getBoolean("isCancel")
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root only after the view exists, while visible, and only if isInitRoot is not
        // yet set.
        if (!isInitView) {
            return
        }
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * 加载布局文件
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View?
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * 初始化View
     * @param mView View
     */
    override fun initView(mView: View) {
        dialog.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so back is swallowed only when the dialog is not
        // cancellable. Otherwise it gets normal handling.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<ImageButton>(R.id.back_img).setOnClickListener {
            // Repeated rapid taps are ignored so that the dialog is not dismissed twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The choice is reported before dismiss. With no listener set, the dialog just closes.
            mOnDismissListener?.onConfirmClick(paymentType)
            dismiss()
        }

        // The balance option and its tip appear only when type is 1. Otherwise they are GONE, so
        // paymentType 2 cannot be picked.
        if (type == TYPE_YUE_ZHIFU) {
            mView.findViewById<TextViewApp>(R.id.jifen_zhifu).visibility = View.VISIBLE
            mView.findViewById<View>(R.id.jifen_zhifu_view_tip).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.jifen_zhifu).text = "余额(${AppUtil.formatPriceWithRmb(getBanlance(mContext))})"
        } else {
            mView.findViewById<TextViewApp>(R.id.jifen_zhifu).visibility = View.GONE
            mView.findViewById<View>(R.id.jifen_zhifu_view_tip).visibility = View.GONE
        }

        mView.findViewById<TextViewApp>(R.id.money_text).text = AppUtil.formatPriceWithRmb(money)
        mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = true
        // Each option handler clears the other two selections, so exactly one option stays
        // selected and matches paymentType.
        mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true
            mView.findViewById<TextViewApp>(R.id.jifen_zhifu).isSelected = false
            paymentType = 0
        }

        mView.findViewById<TextViewApp>(R.id.weixin_zhifu).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = true
            mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false
            mView.findViewById<TextViewApp>(R.id.jifen_zhifu).isSelected = false
            paymentType = 1
        }

        mView.findViewById<TextViewApp>(R.id.jifen_zhifu).setOnClickListener {
            mView.findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false
            mView.findViewById<TextViewApp>(R.id.jifen_zhifu).isSelected = true
            paymentType = 2
        }
    }

    override fun onStart() {
        super.onStart()
        // Passing 0 for both specs means unspecified with size 0, so measuredHeight is the natural
        // height of the content.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }


    override fun onResume() {
        super.onResume()
        isInitRoot
    }


    /**
     * 初始化数据
     */
    private fun initData() {


    }


    companion object {
        const val TYPE_YUE_ZHIFU = 1

        /**
         * For example, newInstance(12.5) gives type 0 and isCancel true, which produces a
         * cancellable dialog with no balance option.
         */
        fun newInstance(money: Double, type: Int = 0, isCancel: Boolean = true): ZhifuDialogFragment {
            val fragment = ZhifuDialogFragment()
            val bundle = Bundle()
            bundle.putDouble("money", money)
            bundle.putInt("type", type)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
