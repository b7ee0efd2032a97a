/*
 * Shows a small popup menu placed at screen coordinates x and y. The entry type decides which
 * three of six options are visible. Tapping an option reports its TYPE_ constant through
 * mOnDismissListener and then closes the dialog. newInstance packs the position, entry type and
 * cancel flag into the arguments, and onCreate unpacks them before the view is built. initView and
 * onStart rely on those values. The dialog also closes itself whenever the fragment pauses.
 */
package weltevik.hzy.app.chat

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil

import kotlinx.android.synthetic.main.chat_fragment_dialog_add_tip.view.*

import weltevik.hzy.app.R

/**
 * 添加弹出框
 */
class AddTipDialogFragment : BaseDialogFragment() {
    companion object {
        const val ENTRY_TYPE_FABU = 0 //入口类型：发布
        const val ENTRY_TYPE_MESSAGE = 1 //入口类型：消息
        const val TYPE_WENZI = 1
        const val TYPE_TUPIAN = 2
        const val TYPE_SHIPIN = 3
        const val TYPE_FAQIQUNLIAO = 4
        const val TYPE_TIANJIAPENGYOU = 5
        const val TYPE_SAOYISAO = 6
        /**
         * The arguments Bundle is used instead of constructor parameters, so that a re-created
         * fragment restores x, y, entryType and isCancel through onCreate.
         */
        fun newInstance(x: Int, y: Int, entryType: Int,
                        isCancel: Boolean = true): AddTipDialogFragment {
            val dialog = AddTipDialogFragment()
            val bundle = Bundle()
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var entryType: Int = ENTRY_TYPE_FABU //入口类型
    private var x: Int = 0
    private var y: Int = 0
    /**
     * When false, touches outside the dialog and the back key both fail to close it; the option
     * buttons still dismiss it.
     */
    internal var isCancel: Boolean = true

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_dialog_add_tip
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no arguments were set, the fields keep their initial values. If an individual key is
        // missing, getInt gives 0, which is ENTRY_TYPE_FABU, and getBoolean gives false.
        arguments?.apply {
            isCancel = getBoolean("isCancel")
            x = getInt("x")
            y = getInt("y")
            entryType = getInt("entryType")
        }
    }

    override fun onPause() {
        super.onPause()
        // Closing on pause means the popup is not still showing when the user returns to the
        // screen.
        dismiss()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The root is built only after the view exists, only while the fragment is visible, and
        // only once.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout();
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout();
        initData()
        return mView
    }

    private fun initData() {
    }


    override fun initView(mView: View) {
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Returning true consumes the event. The back key is therefore swallowed only when
                // isCancel is false, and every other key, or back with isCancel true, is passed
                // on.
                return keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        mView.wenzi.visibility = View.GONE
        mView.tupian.visibility = View.GONE
        mView.shipin.visibility = View.GONE
        mView.faqiqunliao.visibility = View.GONE
        mView.tianjiapengyou.visibility = View.GONE
        mView.saoyisao.visibility = View.GONE
        // Any entryType other than ENTRY_TYPE_FABU, for example 1 or 7, shows the three message
        // options.
        if(entryType == ENTRY_TYPE_FABU){
            mView.wenzi.visibility = View.VISIBLE
            mView.tupian.visibility = View.VISIBLE
            mView.shipin.visibility = View.VISIBLE
        }else{
            mView.faqiqunliao.visibility = View.VISIBLE
            mView.tianjiapengyou.visibility = View.VISIBLE
            mView.saoyisao.visibility = View.VISIBLE
        }
        mView.wenzi.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A rapid repeat tap returns before reporting, so the listener does not get the
                // same choice twice.
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(TYPE_WENZI)
                dismiss()
            }
        })
        mView.tupian.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(TYPE_TUPIAN)
                dismiss()
            }
        })
        mView.shipin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(TYPE_SHIPIN)
                dismiss()
            }
        })
        mView.faqiqunliao.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(TYPE_FAQIQUNLIAO)
                dismiss()
            }
        })
        mView.tianjiapengyou.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(TYPE_TIANJIAPENGYOU)
                dismiss()
            }
        })
        mView.saoyisao.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(TYPE_SAOYISAO)
                dismiss()
            }
        })
    }


    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes unspecified specs, so measuredHeight is the layout's natural
        // height, and the dialog is sized to fit its content.
        mView.root_layout.measure(0, 0)
        // The window is anchored at the top-start corner at x and y. It gets 120dp for the publish
        // entry and 130dp for any other entry.
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.TOP or Gravity.START,
                if (entryType == ENTRY_TYPE_FABU)StringUtil.dp2px(120f)else StringUtil.dp2px(130f), android.R.style.Animation_Dialog, x, y)
    }


    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }
}
