/*
 * Shows a popup menu of actions for one chat message at given screen coordinates, with the buttons
 * chosen from what the message contains. The message does not travel in the arguments. newInstance
 * posts it as a sticky EventBus event, and eventInfo copies it into info once the fragment is
 * subscribed. initView hides every button, then shows only those that fit the message's kind. Each
 * button's listener reports an action code to mOnDismissListener and then dismisses. onStart
 * clears the sticky events, measures the menu and places the dialog at x, y with that measured
 * height.
 */
package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageMoreDialogFragment : BaseDialogFragment() {


    /**
     * Wrapper that carries the message over EventBus; a null info means there is no message, and
     * only the isOnlyCopy flag then decides what shows.
     */
    class MessageBeanEvent {
        var info: MessageBean? = null
    }

    companion object {
        /**
         * Action codes passed to mOnDismissListener.onConfirmClick, so the caller can tell which
         * button was tapped.
         */
        const val TYPE_COPY = 1
        const val TYPE_RECALL = 2
        const val TYPE_DELETE = 3
        const val TYPE_SAVE = 4
        const val TYPE_ZHUANFA = 5

        const val TYPE_ZHUANFA_WX = 6
        const val TYPE_SHOUCANG = 7


        /**
         * x and y end up as the offsets given to setDialogHeight. The message is posted here,
         * before the fragment exists. A sticky post keeps only the latest event of each type, so a
         * second call before the first dialog subscribes replaces the first message.
         */
        fun newInstance(
            x: Int,
            y: Int,
            info: MessageBean?,
            isOnlyCopy: Boolean = false,
            isCancel: Boolean = true
        ): MessageMoreDialogFragment {
            val event = MessageBeanEvent()
            event.info = info
            EventBusUtil.postSticky(event)
            return MessageMoreDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("x", x)
                    putInt("y", y)
                    putBoolean("isCancel", isCancel)
                    putBoolean("isOnlyCopy", isOnlyCopy)
                }
            }
        }
    }

    /**
     * Set only by eventInfo; it stays null if no sticky MessageBeanEvent is delivered.
     */
    private var info: MessageBean? = null
    private var isOnlyCopy = false
    private var x = 0
    private var y = 0
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the field defaults stay: cancelable, not copy-only, position 0,0.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            isOnlyCopy = it.getBoolean("isOnlyCopy")
            x = it.getInt("x")
            y = it.getInt("y")
        }
    }

    /**
     * Dismisses on every pause, for example when the screen turns off or another activity opens,
     * so the popup is gone when the user comes back.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    /**
     * Sticky subscription: on registration it receives the most recent MessageBeanEvent already
     * posted, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageBeanEvent) {
        info = event.info
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_dialog_more_message
    }

    /**
     * Does nothing until the view exists; the first time the page becomes visible with the root
     * not yet set up, it runs the same setup as onCreateView.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * super runs first for its own setup, then the root and data are initialised, and mView is
     * returned as the dialog content.
     */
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

    override fun initView(mView: View) {
        // With isCancel false, touches outside do not close the dialog, and the key listener below
        // consumes Back. Only a menu button can then close it.
        dialog.setCanceledOnTouchOutside(isCancel)
        // Returns true, meaning consumed, only for Back on a non-cancelable dialog; every other
        // key falls through to the default handling.
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }

        //隐藏所有按钮
        mView.findViewById<TextViewApp>(R.id.shoucang).visibility = View.GONE
        // All buttons start hidden, so each branch below only switches on the ones that apply.
        mView.findViewById<TextViewApp>(R.id.copy).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.delete).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.recall).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.zhuanfa).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.zhuanfa_wx).visibility = View.GONE
        // Local copy so the checks and the click listeners all see the same message value.
        val info = this.info
        //显示部分  判断模式
        info?.apply {
            if (voicePath.isNullOrEmpty() && voiceSeconds <= 0) {
                if (vodPath.isNullOrEmpty() && vodSeconds <= 0) {
                    if (imagePath.isNullOrEmpty()) {
                        // Location message (non-zero coordinates plus an address): delete only.
                        if (latitude != 0.toDouble() && longitude != 0.toDouble() && !address.isNullOrEmpty()) {
                            mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
                        } else if (personInfoBean.userId != 0) {
                            mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
                        } else if (dataInfoBean.id != 0 || giftInfoBean.id != 0) {
                            mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
                        } else {
                            // Plain text, where no other field matched: copy, delete and
                            // favourite.
                            mView.findViewById<TextViewApp>(R.id.copy).visibility = View.VISIBLE
                            mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
                            mView.findViewById<TextViewApp>(R.id.shoucang).visibility = View.VISIBLE
                        }
                    } else {
                        //表明不是本地的，否则是本地的
                        if (imagePath.startsWith("http", true)) {
                            mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.VISIBLE
                            mView.findViewById<TextViewApp>(R.id.shoucang).visibility = View.VISIBLE
                        }
                        mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
                    }
                } else {
                    //表明不是本地的，否则是本地的
                    if (vodPath.startsWith("http", true)) {
                        mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.VISIBLE
                    }
                    if (!remoteVodPath.isNullOrEmpty() && remoteVodPath.startsWith(
                            "http",
                            true
                        )
                    ) {
                        mView.findViewById<TextViewApp>(R.id.shoucang).visibility = View.VISIBLE
                    }
                    mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
                }
            } else {
                // Voice messages can always be deleted; favourite appears only when a remote voice
                // URL exists.
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
                if (!remoteVoicePath.isNullOrEmpty() && remoteVoicePath.startsWith(
                        "http",
                        true
                    )
                ) {
                    mView.findViewById<TextViewApp>(R.id.shoucang).visibility = View.VISIBLE
                }
            }
        } ?: apply {
            if (isOnlyCopy) {
                mView.findViewById<TextViewApp>(R.id.copy).visibility = View.VISIBLE
            }
        }
        mView.findViewById<TextViewApp>(R.id.shoucang).setOnClickListener {
            // isFastClick guards every button against rapid repeat taps firing the action twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Favourite is the only action that also passes the message, and it is skipped when
            // info is null. In every listener the dialog is dismissed even if no listener is set.
            if (mOnDismissListener != null && info != null) {
                mOnDismissListener?.onConfirmClick(TYPE_SHOUCANG, info)
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.copy).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick(TYPE_COPY)
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.delete).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick(TYPE_DELETE)
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.recall).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick(TYPE_RECALL)
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.baocun).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick(TYPE_SAVE)
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.zhuanfa).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick(TYPE_ZHUANFA)
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.zhuanfa_wx).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick(TYPE_ZHUANFA_WX)
            }
            dismiss()
        }
    }

    /**
     * 其他地方需要用到的初始化 可能不需要每次都初始化
     */
    private fun initData() {

    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky event on the bus, not just MessageBeanEvent, so a message cannot be
        // delivered again to a later dialog.
        EventBusUtil.removeAllSticky()
        // Measuring with 0,0 means an unspecified size, so measuredHeight is the height the menu
        // needs for the buttons now visible.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val height = mView.findViewById<LinearLayout>(R.id.root_layout)
            .measuredHeight
        // The dialog is anchored at the top-left, offset by x and y, and given the measured height
        // and the standard dialog animation.
        setDialogHeight(
            height, Gravity.TOP or Gravity.START,
            StringUtil.dp2px(100f),
            android.R.style.Animation_Dialog, x, y
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }


    override fun retry() {
        super.retry()

    }
}
