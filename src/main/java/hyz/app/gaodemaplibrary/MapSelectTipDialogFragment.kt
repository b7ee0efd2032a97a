/*
 * Shows a dialog with two map choices and a cancel button. A choice is reported to the inherited
 * mOnDismissListener as TYPE_MAP_BAIDU or TYPE_MAP_GAODE, and then the dialog dismisses itself.
 * newInstance stores a cancelable flag in the arguments, onCreate reads it back, and initView
 * applies it to outside touches and the back key. onStart sizes the dialog to the natural height
 * of its root layout.
 */
package hyz.app.gaodemaplibrary

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.EventBus

class MapSelectTipDialogFragment : BaseDialogFragment() {
    /**
     * Defaults to true. Because it is read from the arguments Bundle, the flag is restored when
     * the fragment is recreated.
     */
    private var isCancel = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.map_fragment_dialog_map_select_tip
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    private var isFirstVisible = true


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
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

    override fun initView(mView: View) {
        dialog.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. The back key is therefore swallowed only when the
        // dialog is not cancelable; otherwise it gets normal handling and dismisses the dialog.
        dialog.setOnKeyListener { _: DialogInterface, i: Int, _: KeyEvent ->
           return@setOnKeyListener i == KeyEvent.KEYCODE_BACK && !isCancel
        }

        mView.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener {
            // The fast-click guard drops rapid repeat taps, so dismiss and the listener are not
            // triggered twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.baidu_map_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The listener is optional. Without one, tapping a map option only dismisses the
            // dialog.
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick(TYPE_MAP_BAIDU)
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.gaode_map_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick(TYPE_MAP_GAODE)
            }
            dismiss()
        }
    }

    override fun onStart() {
        // This removes every sticky event on the default bus, not only ones related to this
        // dialog, each time the dialog starts.
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs in both dimensions, so measuredHeight is the
        // layout's natural content height. That height is then used as the dialog height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val bottomHeight = mView.findViewById<LinearLayout>(R.id.root_layout)
        setDialogHeight(bottomHeight.measuredHeight)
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
         * Omitting the argument gives a dialog that closes on outside touch and on the back key.
         */
        fun newInstance(isCancel: Boolean = true): MapSelectTipDialogFragment {
            val fragment = MapSelectTipDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * These codes are the values passed to onConfirmClick.
         */
        const val TYPE_MAP_BAIDU = 1
        const val TYPE_MAP_GAODE = 2
    }
}
