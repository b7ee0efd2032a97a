/*
 * A bottom comment-input dialog that collects text with @-mentions and emoji, then hands the
 * result to its dismiss listener. onCreate reads the values packed by newInstance, and initView
 * wires the keyboard observer, the emoji panel and the buttons. Keyboard heights from
 * KeyboardHeightProvider are saved through StringUtil and reused to size flAction, so the emoji
 * panel takes the keyboard's place. Mentions make a round trip: ate_comment opens the person
 * picker, its SelectListEvent becomes a type 6 PublishEvent on EventBus, and updateInfo inserts it
 * as a span. Sending reports ids and mention ids; onDestroy reports the current draft text.
 */
package weltevik.hzy.app.video.comment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider

import kotlinx.android.synthetic.main.comment_item_comment_bot.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.R
import weltevik.hzy.app.sort.ContactListFragment
import weltevik.hzy.app.sort.SelectPersonListActivity
import weltevik.hzy.app.util.isNoLoginToLogin

class PinglunDialogFragment : BaseDialogFragment(),
    KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * Emoji panel child fragment, created near the end of initView; the emoji_img click reads it,
     * so initView must have run first.
     */
    internal lateinit var mFragment: EmojiFragment
    /**
     * Governs outside-touch cancel, the back key and taps on view_temp_comment; onCreate
     * overwrites it from the "isCancel" argument.
     */
    internal var isCancel=true
    private var contentHint=""
    private var contentComment=""
    private var objectType=0
    private var objectId=0
    private var replyId=0
    /**
     * True after a tap on ate_comment; decides whether the first picked person gets an "@" prefix,
     * and is reset after each type 2 selection event.
     */
    internal var isAteClick = false
    private var ateId = ""
    /**
     * Set by onPause so that the next keyboard callback, caused by leaving the screen, is
     * swallowed instead of dismissing the dialog.
     */
    internal var isPause = false

    /**
     * Tracks keyboard state and dismisses the dialog once neither the keyboard nor the emoji panel
     * is showing.
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show(
            "onKeyboardHeightChanged===isShow:" + isShow + "===height:" + height,
            "软键盘"
        )
        if (isPause) {
            isPause = false
            return
        }
        isShowKeyBoard = isShow
        if (isShow) {
            // Stores the measured height so setHeightEmoji and later dialogs can size the emoji
            // panel to match.
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()
            mView.emoji_img.isSelected = false
        } else {
            // Emoji state is reset only while the panel is not visible, so switching from the
            // keyboard to emoji keeps it.
            if (mView.flAction.visibility != View.VISIBLE) {
                mView.flAction.visibility = View.INVISIBLE
                mView.emoji_img.isSelected = false
                isShowEmoji = false
            }
        }

        // Example: the user hides the keyboard with back, so isShow is false and isShowEmoji is
        // false, and the dialog closes. The emoji button sets isShowEmoji before hiding the
        // keyboard, so that hide keeps the dialog open.
        if (!isShowEmoji && !isShow) {
            dismiss()
        }
    }

    override fun onDestroy() {
        // Read while the view still exists, so the listener receives the unsent draft.
        contentComment = mView.comment_edit.text.toString()
        mOnDismissListener?.onConfirmClick(contentComment)
        keyboardHeightProvider?.close()
        super.onDestroy()
    }

    private var isShowKeyBoard = false
    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    internal var isShowEmoji = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The window is not resized for the keyboard; the layout instead reserves space through
        // flAction's height.
        dialog!!.window!!.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent){
        if (!isInitRoot()) {
            return
        }
        // Only type 6 events, the kind ateData posts, carry mention data.
        if (event.type != 6) {
            return
        }
        mView.comment_edit.addAtSpan(
            event.ateValue,
            event.ateName,
            event.ateId.toString()
        )
        mView.comment_edit.viewTreeObserver
            .addOnGlobalLayoutListener(PinglunDialogFragmentUpdateInfoClosure(this))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ContactListFragment.SelectListEvent) {
        // Only selectType 2 is handled; isAteClick is cleared even when the list is null or empty.
        if (event.selectType == 2) {
            val mList = event.list
            if (mList != null && mList.size > 0) {
                for (i in mList.indices) {
                    mList[i]?.let {
                        ateData(
                            it,
                            if (i == 0 && !isAteClick) "" else "@"
                        )
                    }
                }

            }
            isAteClick = false
        }
    }

    /**
     * Posts rather than inserting directly, so insertion happens in updateInfo on the main thread.
     */
    private fun ateData(info: PersonInfoBean, ate: String) {
        val event = PublishEvent()
        event.type = 6
        event.ateName = info.nickname
        event.ateId = info.userId
        event.ateValue = ate
        EventBus.getDefault().post(event)
    }

    override fun initView(mView: View) {
        // mContext must be an Activity here, or the cast throws.
        keyboardHeightProvider = KeyboardHeightProvider(mContext as Activity, this)
        keyboardHeightProvider?.start()
        // Pre-sizes the panel from a previously saved keyboard height before any keyboard callback
        // arrives.
        setHeightEmojiInit()
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Consumes back while not cancelable; returning false lets other keys and the
                // cancelable back go through.
                if (!isCancel) return@setOnKeyListener true
            }
            false
        }
        mView.view_temp_comment.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if(isCancel) {
                    dismiss()
                }
            }
            // Returning false leaves the touch unconsumed after dismissing.
            false
        })

        // Restores the draft passed as "content" and moves the cursor to its end.
        if (contentComment.isNotEmpty()){
            mView.comment_edit.setText(contentComment)
            mView.comment_edit.setSelection(contentComment.length)
        }
        mView.comment_edit.setHint(contentHint)

        mView.ate_comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                isAteClick = true
                SelectPersonListActivity.newInstance(
                    mContext,
                    "@好友",
                    2,
                    null,
                    2
                )
            }
        })
        mView.emoji_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Selected means the emoji panel is showing. Switching back to the keyboard hides the
            // panel 300 ms later rather than at once.
            if(mView.emoji_img.isSelected) {
                mView.emoji_img.isSelected=false
                setHeightEmoji()
                isShowEmoji=false

                mView.flAction.postDelayed({ mView.flAction.visibility = View.INVISIBLE }, 300)

                EditTextUtil.showSoft((mContext as Context?)!!, mView.comment_edit)
            }else{
                mView.emoji_img.isSelected=true
                // Set before hideSoft so that the keyboard-hidden callback does not dismiss the
                // dialog.
                isShowEmoji = true
                setHeightEmoji()
                mView.flAction.visibility=View.VISIBLE
                EditTextUtil.hideSoft((mContext as Context?)!!, mView.comment_edit)
                if(mFragment.shipinVisibility != View.GONE){
                    mFragment.setShipinLayoutGone()
                }
            }
        }
        mView.send_comment.setOnClickListener(PinglunDialogFragmentInitViewInlinedWithLambda5(mView, this))
        mView.comment_edit.addTextChangedListener(PinglunDialogFragmentInitViewInlinedWithLambda6(mView, this))
        mFragment =  EmojiFragment.newInstance(false)
        mFragment.setOnEmojiClick(PinglunDialogFragmentInitViewInlinedWithLambda7(mView, this))
        val transaction = childFragmentManager.beginTransaction()
        // Committed synchronously so mFragment is attached as soon as initView returns.
        transaction.add(R.id.flAction, mFragment, EmojiFragment::class.java.name)
            .commitNowAllowingStateLoss()
    }

    private fun initData() {
    }
    override fun onStart() {
        super.onStart()
        // Full display height minus the status bar, e.g. 2340 − 80 = 2260 pixels.
        val height: Int =
            AppUtil.getDisplayH() - AppUtil.getStatusBarReal(mContext as Context)
        setDialogHeight(height)
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
        LogUtil.show("onPause====", "location")
        isPause = true

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        LogUtil.show("onResume====", "location")
        mView.comment_edit.isFocusable = true
        mView.comment_edit.isFocusableInTouchMode = true
        mView.comment_edit.requestFocus()
        // With the emoji panel open no keyboard callback follows, so the pause flag is cleared
        // here. Otherwise the keyboard is reopened after 100 ms.
        if (mView.flAction.visibility == View.VISIBLE) {
            isPause = false
        } else {
            mView.comment_layout_real.postDelayed(object : Runnable {
                override fun run() {
                    EditTextUtil.showSoft((mContext as Context?)!!, mView.comment_edit)
                    mView.emoji_img.isSelected = false
                }

            }, 100)
        }
    }

    override fun getLayoutId(): Int
        = R.layout.comment_item_comment_bot

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Lazy path: builds the root layout the first time the page becomes visible after its view
        // exists.
        if (isUserVisible && !isInitRoot()) {
            //准备就绪

            initRootLayout()
            initData()
        }
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun retry() {
        super.retry()
    }

    internal fun requestSendCommentReply(content: String) {
        if (!isNoLoginToLogin(mContext as Context)) {
            return
        }
        // Mention ids come from the spans in the edit box; an empty result is normalized to "".
        ateId = mView.comment_edit.getUserIdString()
        if (android.text.TextUtils.isEmpty(ateId)) {
            ateId = ""
            LogUtil.show("============没有ate")
        } else LogUtil.show("============" + ateId)
        // The listener gets the target ids, text, mentions and type, then the dialog dismisses;
        // onDestroy also reports the text afterwards.
        mOnDismissListener?.onConfirmClick(objectId, replyId, content, ateId, objectType)
        dismiss()
    }

    /**
     * A stored height of zero means none has been measured yet, and the layout is left unchanged.
     * The panel is set invisible here, so callers that want it shown must set VISIBLE afterwards,
     * as the emoji click does.
     */
    internal fun setHeightEmoji(){  //设置表情页面高度与键盘相同
        val bottomHeight = StringUtil.getKeyBoardHeight()
        if (bottomHeight != 0) {
            mView.flAction.visibility = View.INVISIBLE
            val layoutParams = mView.flAction.layoutParams
            layoutParams.height = bottomHeight
            mView.flAction.layoutParams=layoutParams
        }
    }
    /**
     * Same sizing as setHeightEmoji, called once from initView.
     */
    private fun setHeightEmojiInit(){
        val bottomHeight = StringUtil.getKeyBoardHeight()
        if (bottomHeight != 0) {
            mView.flAction.visibility = View.INVISIBLE
            val layoutParams = mView.flAction.layoutParams
            layoutParams.height = bottomHeight
            mView.flAction.layoutParams=layoutParams
        }
    }
    companion object{
        /**
         * Packs the values under the keys that onCreate reads back; isClearAlpha defaults to false
         * and isCancel to true.
         */
        fun newInstance(
            objectType: Int,
            objectId: Int,
            replyId: Int,
            content: String,
            contentHint: String,
            isClearAlpha: Boolean = false,
            isCancel: Boolean = true
        ): PinglunDialogFragment {
            val fragment = PinglunDialogFragment()
            val args = Bundle()
            args.putInt("objectType", objectType)
            args.putInt("objectId", objectId)
            args.putInt("replyId", replyId)
            args.putString("contentHint", contentHint)
            args.putString("content", content)
            args.putBoolean("isClearAlpha", isClearAlpha)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Runs before onCreateView, so initView already sees the restored draft, hint and isCancel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        if(arg!=null) {
            isCancel = arg.getBoolean("isCancel")
            setClearAlpha(arg.getBoolean("isClearAlpha"))
            contentComment = arg.getString("content")
            contentHint = arg.getString("contentHint")
            objectType = arg.getInt("objectType")
            objectId = arg.getInt("objectId")
            replyId = arg.getInt("replyId")
        }
    }
}
