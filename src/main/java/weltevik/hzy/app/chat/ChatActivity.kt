/*
 * Runs one chat screen, one-to-one or group, on the EMClient chat SDK. onCreate reads the
 * conversation id and type from the intent, and initView wires the input bar, the keyboard-height
 * observer, the emoji/action panel in flAction and a ChatRecyclerAdapter over mList. History loads
 * in pages: getData turns the SDK's EMMessages into MessageBeans through dealMessage, and dealData
 * hands them to requestMessageUserinfo. Each requestSend* method builds an EMMessage, attaches a
 * MessageExtBean as JSON under the "isMsgExt" attribute, appends a MessageBean to mList at once
 * and then sends. Incoming messages, read receipts, picker results and panel actions arrive as
 * EventBus events handled on the main thread; several check an eventType equal to
 * mContext.hashCode() so only this instance reacts.
 */
package weltevik.hzy.app.chat

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMFileMessageBody
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMLocationMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVideoMessageBody
import com.hyphenate.chat.EMVoiceMessageBody

import hyz.app.gaodemaplibrary.SearchAddressActivity

import hzy.app.chatlibrary.chat.ChatComparator
import hzy.app.chatlibrary.chat.ChatRecyclerAdapter
import hzy.app.chatlibrary.chat.ChatRecyclerData
import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.IsReadedEvent
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.chatlibrary.chat.MessageExtBean.AteInfoBean
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.chatlibrary.emoji.EmojiIconInfo
import hzy.app.chatlibrary.emoji.EmojiUtils
import hzy.app.chatlibrary.record.AudioModeManager
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GiftListInfoBean.GiftListBean
import hzy.app.networklibrary.bean.RedPacketInfo
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.chat_activity_chat.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.common.WebViewActivity
import weltevik.hzy.app.mine.UserInfoActivity
import weltevik.hzy.app.sort.ContactListFragment
import weltevik.hzy.app.util.isNoLoginToLogin
import weltevik.hzy.app.video.VideoPlayFragmentActivity
import weltevik.hzy.app.video.VodCameraActivity

/**
 * Implements KeyboardHeightObserver so that keyboardHeightProvider, started in initView and closed
 * in onDestroy, reports every keyboard show or hide together with its pixel height to
 * onKeyboardHeightChanged.
 */
class ChatActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * Created in initView and handed the list and player. The speaker listener reads its last
     * animated left and right voice views, and stopPlay delegates to it.
     */
    internal var chatRecyclerData: ChatRecyclerData? = null
    /**
     * Holds the last visibility reported by onKeyboardHeightChanged.
     */
    private var isShowKeyBoard: Boolean = false

    /**
     * Swaps the voice button for the text field. When the field holds text and the send button is
     * not yet visible, it reveals fasong_sixin, fades add_img from alpha 1 to 0 and widens the
     * send button from 0 to widthText pixels over 200 ms. The visibility check keeps the animation
     * from replaying on every call.
     */
    internal fun isShowFasongText() {
        voice_text.visibility = View.GONE
        chat_edit.visibility = View.VISIBLE
        if (chat_edit.text.isNullOrEmpty().not()) {
            if (fasong_sixin.visibility != View.VISIBLE) {
                fasong_sixin.visibility = View.VISIBLE
                ViewAnimator.animate(add_img)
                    .alpha(1f, 0f)
                    .andAnimate(fasong_sixin)
                    .width(0f, widthText.toFloat())
                    .interpolator(LinearInterpolator())
                    .duration(200)
                    .start()
            }
        }
    }

    /**
     * Keeps flAction sized to the keyboard. On show, the height is stored first so that
     * setHeightEmoji can read it back, and all toggle icons are cleared because the keyboard
     * replaces the panel.
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("=====onKeyboardHeightChanged===height=======$height=isShow==$isShow", "height")
        isShowKeyBoard = isShow
        if (isShow) {
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()
            jianpan_emoji_img.isSelected = false
            add_img.isSelected = false
            yuyin_img.isSelected = false
            isShowFasongText()
        } else if (flAction.visibility == View.VISIBLE) {
            return
        } else {
            // Any other hide collapses the panel, including an INVISIBLE placeholder left from
            // when the keyboard was up.
            flAction.visibility = View.GONE
            jianpan_emoji_img.isSelected = false
            add_img.isSelected = false
        }
    }

    /**
     * Gives flAction the stored keyboard height and makes it INVISIBLE, so it still takes layout
     * space. With SOFT_INPUT_ADJUST_NOTHING the window does not resize, so this space holds the
     * input bar above the keyboard. A stored height of 0 means none has been measured, and nothing
     * changes. Example: a keyboard of 820 px gives flAction a height of 820 while hidden.
     */
    internal fun setHeightEmoji() {
        val h = StringUtil.getKeyBoardHeight()
        if (h != 0) {
            flAction.visibility = View.INVISIBLE
            val params = flAction.layoutParams
            params.height = h
            flAction.layoutParams = params
        }
    }

    /**
     * Same sizing as setHeightEmoji, but GONE, so at startup the panel takes no room until it is
     * opened. It is skipped while no keyboard height has been stored.
     */
    private fun setHeightEmojiInit() {
        val h = StringUtil.getKeyBoardHeight()
        if (h != 0) {
            flAction.visibility = View.GONE
            val params = flAction.layoutParams
            params.height = h
            flAction.layoutParams = params
        }
    }

    /**
     * Must be closed in onDestroy, which it is, after being started in initView.
     */
    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    /**
     * Target pixel width of the send button when isShowFasongText animates it in from 0.
     */
    internal var widthText: Int = 0

    /**
     * Leaving the screen hides the keyboard. Any panel state other than VISIBLE (GONE or the
     * INVISIBLE keyboard placeholder) is collapsed, playback is paused, the notification is
     * cleared and messages are marked read once more, and the speakerphone is turned off.
     */
    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
        if (flAction.visibility != View.VISIBLE) {
            flAction.visibility = View.GONE
            jianpan_emoji_img.isSelected = false
            add_img.isSelected = false
        }
        manager?.pause()
        if (flAction.visibility == View.INVISIBLE) {
            flAction.visibility = View.GONE
        }
        cancelNotify()
        audioModeManager?.setSpeakerPhoneOn(false)
    }

    /**
     * Lets onResume skip the reload on the first resume, because initView already called initData,
     * which makes the same requests.
     */
    private var isFirstResume: Boolean = true

    /**
     * Each resume turns the speakerphone on and clears notifications. Only later resumes repeat
     * the conversation-info requests.
     */
    override fun onResume() {
        super.onResume()
        audioModeManager?.setSpeakerPhoneOn(true)
        cancelNotify()
        if (!isFirstResume) {
            requestIsMoshengren()
            requestConversationInfo()
        }
        isFirstResume = false
    }

    private fun requestIsMoshengren() {
        if (isGroup) return
    }

    /**
     * Runs a background LitePal lookup of the PersonInfoLitePal row whose userId equals
     * conversationId and copies its head icon and nickname into toUserHeadIcon and toUserName.
     * These fields are therefore written off the main thread.
     */
    private fun requestConversationInfo() {
        ExecutorObj.newExecutorService().execute {
            val conversation =
                LitePal.where("userId=?", conversationId).findFirst(PersonInfoLitePal::class.java)
            if (conversation != null) {
                toUserHeadIcon = conversation.headIcon
                toUserName = conversation.nickname
            }
        }
        // For one-to-one chats the server is asked too. conversationId must parse as an Int here,
        // or toInt throws before any request is made.
        if (isGroup.not()) {
            mContext.subscription.add(
                HttpClient.create().userInfo(conversationId.toInt())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ChatActivityRequestConversationInfoClosure2(this, mContext))
            )
        }
    }

    /**
     * The notification id is conversationId.hashCode(), which clears this chat's notification. All
     * SDK messages in the conversation are then marked read. For groups, the conversation's
     * extField is rewritten as ConversationExtBean JSON: looked, not @-mentioned, lookedTime now.
     * It is created fresh when the field is empty. A MessageEvent is posted at the end so other
     * subscribers can refresh.
     */
    private fun cancelNotify() {
        val notificationManager = mContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(conversationId.hashCode())
        val conversation = EMClient.getInstance().chatManager().getConversation(conversationId)
        if (conversation != null) {
            conversation.markAllMessagesAsRead()
            if (isGroup) {
                if (conversation.extField.isNullOrEmpty()) {
                    val b = ConversationExtBean()
                    b.isLooked = true
                    b.isAte = false
                    b.lookedTime = System.currentTimeMillis()
                    conversation.extField = Gson().toJson(b)
                } else {
                    val conversationExtBean = getConversationExt(conversation.extField)
                    conversationExtBean?.isLooked = true
                    conversationExtBean?.isAte = false
                    conversationExtBean?.lookedTime = System.currentTimeMillis()
                    conversation.extField = Gson().toJson(conversationExtBean)
                }
            }
        }
        EventBus.getDefault().post(MessageEvent())
    }

    /**
     * Releases, in this order, the media player, the keyboard observer and the audio-mode
     * listener, after switching the speakerphone off, and then destroys the ExecutorObj pool.
     */
    override fun onDestroy() {
        super.onDestroy()
        manager?.release()
        keyboardHeightProvider?.close()
        audioModeManager?.setSpeakerPhoneOn(false)
        audioModeManager?.unregister()
        ExecutorObj.destroy()
    }

    /**
     * srl is the view the base class replaces with its loading, empty or content state.
     */
    override fun getEmptyLayout(): View {
        return srl
    }

    /**
     * city is only filled from the location on first setup. Once a location search sets it, it
     * keeps that value.
     */
    override fun initView() {
        if(city.isEmpty()){
            city = mContext.getCityLocation()
        }
        // CompletionListener holds the activity weakly, so the MediaPlayer callback does not keep
        // a finished activity reachable.
        manager = MediaManager(CompletionListener(this))
        audioModeManager = AudioModeManager(mContext)
        audioModeManager?.register()
        // When audio leaves the speaker while a clip plays, the clip is started again. Its path is
        // read from the tag of the last animated left or right voice view. Views without a tag are
        // skipped.
        audioModeManager?.setOnSpeakerListener(object : AudioModeManager.onSpeakerListener {
            override fun onSpeakerChanged(isSpeakerOn: Boolean) {
                if (!isSpeakerOn) {//不是使用扬声器播放时
                    val m = manager
                    val data = chatRecyclerData
                    if (data != null) {
                        if (m != null) {
                            if (m.isPlaying) {
                                data.mLastAnimViewLeft?.let { viewLeft ->
                                    if (viewLeft.tag != null) {
                                        m.playSound(data.mLastAnimViewLeft!!.tag.toString())
                                    }
                                }
                                data.mLastAnimViewRight?.let { viewRight ->
                                    if (viewRight.tag != null) {
                                        m.playSound(data.mLastAnimViewRight!!.tag.toString())
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })

        // The status bar height is read only on API 19 and above, otherwise 0. It becomes the top
        // margin of view_temp because the bar below is made transparent with
        // fitsSystemWindows(false), so content would otherwise sit under it.
        val statusBarHeight: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val s = AppUtil.getStatusBarReal(mContext)
            s
        } else {
            0
        }
        viewSetLayoutParamsMarginLinear(view_temp, 0, statusBarHeight, 0, 0)
        immersionBar()?.statusBarDarkFont(
            mContext.isDefaultSelector,
            0.2f
        )!!.keyboardEnable(false, 50).fitsSystemWindows(false).transparentStatusBar().init()

        // The window never resizes for the keyboard. The gap is filled by flAction through
        // onKeyboardHeightChanged and setHeightEmoji.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Sizing the panel must come before the provider starts, so the first keyboard report
        // finds flAction at its stored height and GONE.
        setHeightEmojiInit()
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this)
        keyboardHeightProvider?.start()

        add_img.setOnClickListener(ChatActivityInitViewClosure2(this))
        jianpan_emoji_img.setOnClickListener(ChatActivityInitViewClosure3(this))
        yuyin_img.setOnClickListener(ChatActivityInitViewClosure4(this))

        // Recorded seconds are truncated to whole seconds, so 3.8 s is sent as 3. A null file path
        // sends nothing.
        voice_text.setAudioRecorderFinishListener(object :
            AudioRecorderButton.AudioRecorderFinishListener {
            override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
                LogUtil.show(
                    "===============录音完成====" + audioSeconds + "========" + audioSeconds.toInt() + "=======" + audioFilePath,
                    "record"
                )
                if (audioFilePath != null) {
                    requestSendVoice(audioFilePath, audioSeconds.toInt())
                }
            }

        })
        // A group title is loaded on a background thread. A one-to-one chat uses the name taken
        // from the intent in onCreate.
        if (isGroup) {
            ExecutorObj.newExecutorService().execute(ChatActivityInitViewClosure6(this))
        } else {
            layout_header.setTitle(toUserName)
        }
        layout_header.moreImg.visibility = View.VISIBLE
        layout_header.moreImg.setImageResource(if (mContext.isDefaultSelector) R.drawable.ic_more_title else R.drawable.ic_more_title_white)
        // Throttled by isFastClick. It hides the keyboard, collapses the panel unless it is open,
        // then opens the group or single settings screen for conversationId.
        layout_header.moreImg.setOnClickListener {
            if (AppUtil.isFastClick) return@setOnClickListener
            AppUtil.hideInput(this@ChatActivity)
            if (flAction.visibility != View.VISIBLE) {
                flAction.visibility = View.GONE
                jianpan_emoji_img.isSelected = false
                add_img.isSelected = false
            }
            if (isGroup) ChatGroupSettingActivity.newInstance(mContext, conversationId) else ChatSettingActivity.newInstance(mContext, conversationId)
        }
        // The adapter is built over mList itself, so every add to mList followed by
        // notifyDataSetChanged shows up directly. ChatDataListener reports item clicks as
        // BaseParams with a requestType code.
        chatRecyclerData = ChatRecyclerData()
        mAdapter = chatRecyclerData?.initData(
            mContext,
            recycler_view,
            mList,
            conversationId,
            object : ChatRecyclerData.ChatDataListener {
                override fun clickItem(params: BaseParams) {
                    // Each case acts only when the first element of valueDataList has the expected
                    // type. Type 1 parses fromId as an Int, 3 does nothing, 5 and 6 differ only in
                    // that 5 first tries the status-0 path, and 7 acts only on status 0 while 8
                    // acts on any status.
                    when (params.requestType) {
                        1 -> {//点击头像
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is MessageBean) {
                                val msgBean = params.valueDataList[0] as MessageBean
                                UserInfoActivity.newInstance(mContext, msgBean.fromId.toInt())
                            }
                        }
                        2 -> {//地图
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is MessageBean) {
                                val msgBean = params.valueDataList[0] as MessageBean
                                ShowMapAddressActivity.newInstance(
                                    mContext,
                                    msgBean.latitude,
                                    msgBean.longitude,
                                    msgBean.addressEvent
                                )
                            }
                        }
                        3 -> {
                        }
                        4 -> {//点击视频
                            // The video is played as a one-item local list marked as the last page
                            // with page 1, so the player has nothing else to page through.
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is DataInfoBean) {
                                val info = params.valueDataList[0] as DataInfoBean
                                val list = ArrayList<DataInfoBean>()
                                list.add(info)
                                val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
                                event.listInfo = list
                                event.entryType = 0
                                event.isLocalVod = true
                                event.userId = 0
                                event.vodId = 0
                                event.categoryId = 0
                                event.positionInfo = 0
                                event.eventType = ""
                                event.pageNum = 1
                                event.isLastPage = true
                                VideoPlayFragmentActivity.newInstance(mContext, 0, event)
                            }
                        }
                        5 -> {//点击红包
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is MessageBean) {
                                val msgBean = params.valueDataList[0] as MessageBean
                                if (msgBean.redPacketInfo != null) {
                                    // The message id is copied onto the packet info before either
                                    // request, so the request can point back to the chat message.
                                    msgBean.redPacketInfo!!.msgId = msgBean.msgId
                                    if (msgBean.redPacketInfo!!.status == 0) {
                                        requestGetHongbao(msgBean.redPacketInfo!!)
                                    } else {
                                        requestUpdateHongbaoStatus(msgBean.redPacketInfo, false)
                                    }
                                }
                            }
                        }
                        6 -> {
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is MessageBean) {
                                val msgBean = params.valueDataList[0] as MessageBean
                                if (msgBean.redPacketInfo != null) {
                                    msgBean.redPacketInfo!!.msgId = msgBean.msgId
                                    requestUpdateHongbaoStatus(msgBean.redPacketInfo, false)
                                }
                            }
                        }
                        7 -> {//转账
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is MessageBean) {
                                val msgBean = params.valueDataList[0] as MessageBean
                                if (msgBean.transferInfo != null && msgBean.transferInfo!!.status == 0) {
                                    msgBean.transferInfo!!.msgId = msgBean.msgId
                                    requestGetZhuanzhang(msgBean.transferInfo!!)
                                }
                            }
                        }
                        8 -> {
                            if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is MessageBean) {
                                val msgBean = params.valueDataList[0] as MessageBean
                                if (msgBean.transferInfo != null) {
                                    msgBean.transferInfo!!.msgId = msgBean.msgId
                                    requestUpdateZhuanzhangStatus(msgBean.transferInfo, false)
                                }
                            }
                        }
                    }
                }
            },
            manager
        )

        // Refresh and load-more both load older history with isFirst false, so pageNum is not
        // reset.
        ViewUtil.initSrlRecycler(srl, recycler_view, true, false)
        srl.setOnRefreshListener {
            requestChatList(false)
        }
        srl.setOnLoadmoreListener {
            requestChatList(false)
        }
        // Throttled by isFastClick. Empty text only shows a toast, and any non-empty string goes
        // to requestSendText.
        fasong_sixin.setOnClickListener {
            if (AppUtil.isFastClick) return@setOnClickListener
            if (TextUtils.isEmpty(chat_edit.text.toString())) {
                showToast("发送内容不能为空")
            } else {
                requestSendText(chat_edit.text.toString())
            }
        }
        // On touch-down the decor view's focus is cleared and the soft keyboard is asked for.
        // Returning false lets the EditText still handle the touch, for example cursor placement.
        chat_edit.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mContext.window.decorView.clearFocus()
                EditTextUtil.showSoft(mContext, chat_edit)
            }
            return@setOnTouchListener false
        }

        chat_edit.addTextChangedListener(ChatActivityInitViewClosure13(this))

        // Created with isGroup, then added into flAction below.
        mFragment = EmojiFragment.newInstance(isGroup)
        mFragment.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                // Inserting at the cursor moves the cursor past the new text, so
                // setSelection(selectionStart) leaves it after the emoji.
                chat_edit.editableText.insert(chat_edit.selectionStart, emoji)
                chat_edit.setSelection(chat_edit.selectionStart)
            }

            override fun emojiClick(emoji: EmojiIconInfo) {
                val s =
                    EmojiUtils.getSmiledText(mContext, emoji.emojiText)
                // Caps the text at 500 characters counting the emoji's spanned text. Example: 498
                // characters plus a 4-character emoji gives 502, so only the toast appears.
                if (chat_edit.text.length + s.length <= 500) {
                    chat_edit.editableText.insert(chat_edit.selectionStart, s)
                    chat_edit.setSelection(chat_edit.selectionStart)
                } else {
                    this@ChatActivity.showToast("最多输入500字")
                }
            }

            override fun emojiDelete() {
                // Sends a delete key pair to chat_edit, so a delete from the panel behaves like
                // one from the keyboard.
                val down = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                val up = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                chat_edit.onKeyUp(KeyEvent.KEYCODE_DEL, down)
                chat_edit.onKeyDown(KeyEvent.KEYCODE_DEL, up)
            }

            // Panel items: the picture item opens the image-and-video picker, the camera item
            // opens VodCameraActivity, and the location item opens address search. Search tags its
            // result with mContext.hashCode() so eventInfo(SearchAddressEvent) accepts it.
            override fun clickItem(type: Int) {
                if (type == EmojiFragment.TYPE_TUPIAN) {
                    initBothSelector()
                } else if (type == EmojiFragment.TYPE_PAIZHAO) {
                    VodCameraActivity.newInstance(mContext)
                } else if (type == EmojiFragment.TYPE_HONGBAO) {
                } else if (type == EmojiFragment.TYPE_ZHUANZ) {
                } else if (type == EmojiFragment.TYPE_WEIZHI) {
                    SearchAddressActivity.newInstance(
                        mContext,
                        if(city.isEmpty()) {
                            // With no stored city, the located city is used, or a fixed default
                            // when the location reports "不限".
                            if (mContext.getCityLocation() == "不限") "北京" else mContext.getCityLocation()
                        } else{
                            city
                        },
                        mContext.hashCode().toString(), "请输入地址"
                    )
                }
            }
        })


        // commitNow attaches the fragment synchronously. The AllowingStateLoss variant does not
        // throw if the state was already saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.flAction, mFragment, EmojiFragment::class.java.name)
            .commitNowAllowingStateLoss()

        // Dragging the list stops refresh and load-more spinners and closes both keyboard and
        // panel. Returning false lets the RecyclerView still scroll.
        recycler_view.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                srl.finishRefresh()
                srl.finishLoadmore()
                AppUtil.hideInput(this@ChatActivity)
                flAction.visibility = View.GONE
                jianpan_emoji_img.isSelected = false
                add_img.isSelected = false
            }
            return@setOnTouchListener false
        }
        initData()
    }

    /**
     * Reacts only to link clicks tagged with this activity's hashCode. A non-zero objectId opens
     * that user's profile, and 0 opens the web view with event.name, or "" if it is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: ClickLinkTextViewEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            if (event.objectId != 0) {
                UserInfoActivity.newInstance(mContext, event.objectId)
            } else {
                WebViewActivity.newInstance(mContext, event.name ?: "", "")
            }
        }
    }

    // 收藏类型 0:文本 1:语音 2:图片 3:视频
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRecyclerData.CollectMessageEvent) {
        // Picks the collect type by checking voice first, then video, then image, and falls back
        // to decoded text. A voice message with only voiceSeconds > 0 and no remote path still
        // counts as voice, and fromId must parse as an Int.
        val info = event.info
        if (info != null) {
            if (info.remoteVoicePath.isNullOrEmpty().not() || info.voiceSeconds > 0) {
                requestCollect(null, info.remoteVoicePath, info.voiceSeconds, info.fromName, info.fromId.toInt(), 1)
            } else if (info.remoteVodPath.isNullOrEmpty().not() || info.vodSeconds > 0) {
                requestCollect(null, info.remoteVodPath, info.vodSeconds, info.fromName, info.fromId.toInt(), 3)
            } else if (info.imagePath.isNullOrEmpty().not()) {
                requestCollect(null, info.imagePath, null, info.fromName, info.fromId.toInt(), 2)
            } else {
                requestCollect(
                    StringUtil.decode(info.lastMessage),
                    null,
                    null,
                    info.fromName,
                    info.fromId.toInt(),
                    0
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ContactListFragment.SelectListEvent) {
        // Only selectType 2 is handled. Each chosen person becomes an @ span through ateData, the
        // first with an empty prefix and every later one with "@".
        if (event.selectType == 2) {
            val list = event.list
            if (list != null && list.isNotEmpty()) {
                list.forEachIndexed { index, selector ->
                    ateData(selector, if (index == 0) "" else "@")
                }
            }
        }
    }

    /**
     * Posts a type-6 PublishEvent rather than editing the field directly. updateInfo(PublishEvent)
     * in this class receives it and adds the span.
     */
    private fun ateData(individualBookLite: PersonInfoBean, ate: String) {
        val e = PublishEvent()
        e.type = 6
        e.ateName = individualBookLite.nickname
        e.ateId = individualBookLite.userId
        e.ateValue = ate
        EventBus.getDefault().post(e)
    }

    /**
     * Type 6 inserts an @ span into chat_edit with the user id as text, and type 7 sends
     * personInfoBean through requestSendMingpian. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        event.apply {
            when (type) {
                6 -> {
                    chat_edit.addAtSpan(ateValue, ateName, ateId.toString())
                }
                7 -> {
                    requestSendMingpian(personInfoBean)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: RefreshChatEvent) {
        // Ignored unless toId matches this conversation and emMessage is non-null. The bean is
        // filled from the current user's own id, avatar and name and appended at the end, then the
        // list scrolls to it.
        if (event.toId == conversationId) {
            val data = MessageBean()
            val emMessage = event.emMessage
            if (emMessage != null) {
                data.emMessage = emMessage
                data.fromId = getUserId(mContext).toString()
                data.fromHeadIcon = getUrl()
                data.fromName = getName()
                data.lastMessage = event.lastMessage
                data.lastTime = emMessage.msgTime
                data.dataInfoBean = event.dataInfoBean
                mList.add(data)
                notifyDataSetChanged()
                if (mAdapter != null) {
                    recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
                }
            }
        }
    }

    /**
     * Event for a message sent elsewhere in the app. toId selects the chat, and dataInfoBean is
     * carried into the appended bean.
     */
    class RefreshChatEvent {
        var emMessage: EMMessage? = null
        var toId: String? = null
        var lastMessage: String? = null
        var dataInfoBean: DataInfoBean? = null
    }

    /**
     * Playback completion calls stopPlay only if the activity is still reachable through the weak
     * reference.
     */
    private class CompletionListener(activity: ChatActivity) :
        MediaPlayer.OnCompletionListener {
        private val weakReference: WeakReference<ChatActivity> = WeakReference(activity)
        override fun onCompletion(mp: MediaPlayer?) {
            weakReference.get()?.stopPlay()
        }
    }

    private fun stopPlay() {
        chatRecyclerData?.stopPlay()
    }

    /**
     * Back first closes the panel when it is VISIBLE or INVISIBLE, and only a press with the panel
     * GONE leaves the screen.
     */
    override fun onBackPressed() {
        if (flAction.visibility != View.GONE) {
            flAction.visibility = View.GONE
            jianpan_emoji_img.isSelected = false
            add_img.isSelected = false
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chat
    }

    /**
     * Set in initView from ChatRecyclerData.initData, and null until then, which is why every
     * scroll checks it.
     */
    internal var mAdapter: ChatRecyclerAdapter? = null
    internal var isGroup: Boolean = false
    /**
     * True only when conversationId equals the literal "-666". requestMessageUserinfo then shows a
     * one-time welcome tip under the fixed name and avatar.
     */
    internal var isKefu: Boolean = false
    /**
     * Ensures the welcome tip is inserted at most once per activity.
     */
    internal var isAddKefuTipMsg:Boolean = false
    /**
     * Total message count reported by the SDK in getData, compared with loaded beans to decide
     * isLastPage.
     */
    internal var allMsgCount: Int = 0
    /**
     * While 0, isAllowSendMessage lets every send through.
     */
    private var isLimitChat: Int = 0
    internal lateinit var mFragment: EmojiFragment
    private var audioModeManager: AudioModeManager? = null
    internal var manager: MediaManager? = null

    internal var toUserHeadIcon: String? = ""
    internal var toUserName: String? = ""
    /**
     * Peer id for one-to-one chats, group id otherwise. It also seeds the notification id and
     * filters incoming EventBus messages.
     */
    internal var conversationId: String = ""

    /**
     * "gc_" marks a group, and any other value is treated as a one-to-one chat.
     */
    private var conversationType: String = "c_"

    private var messageChatType: EMMessage.ChatType = EMMessage.ChatType.Chat

    /**
     * The single list shown by the adapter. Loads, sends and tip rows all append to it, and
     * isAllowSendMessage counts over it.
     */
    internal val mList: ArrayList<MessageBean> = ArrayList()

    /**
     * The extras are read before super.onCreate so the fields are in place when it runs.
     * conversationId and conversationType must both be present, since a missing extra fails when
     * assigned to a non-null String. conversationType "gc_" decides both isGroup and the SDK chat
     * type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        toUserName = intent.getStringExtra("nameTitle")
        conversationId = intent.getStringExtra("conversationId")
        conversationType = intent.getStringExtra("conversationType")
        isKefu = conversationId == "-666"
        messageChatType =
            if (conversationType == "gc_") EMMessage.ChatType.GroupChat else EMMessage.ChatType.Chat
        isGroup = conversationType == "gc_"
        super.onCreate(savedInstanceState)

    }

    /**
     * Posts to the UI thread, so background closures may call it.
     */
    internal fun notifyDataSetChanged() {
        mContext.runOnUiThread { mAdapter?.notifyDataSetChanged() }
    }

    /**
     * First load: shows the loading view, fetches peer info and reads page 1.
     */
    private fun initData() {
        showEmptyLoading()
        requestIsMoshengren()
        requestConversationInfo()
        requestChatList(true)
    }

    /**
     * Same requests as initData, without showing the loading view.
     */
    override fun retry() {
        requestIsMoshengren()
        requestConversationInfo()
        requestChatList(true)
    }

    /**
     * Only a first load resets pageNum to 1. Paging requests keep their page and go through
     * queryDB with isFirst false.
     */
    private fun requestChatList(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        queryDB(isFirst)
    }

    /**
     * Reads one page into messageListTemp. allMsgCount and the read mark are refreshed on each
     * call, and messageList is rebuilt from scratch.
     */
    override fun getData(isFirst: Boolean) {
        super.getData(isFirst)
        val conversation = EMClient.getInstance().chatManager().getConversation(conversationId)
        if (conversation != null) {
            allMsgCount = conversation.allMsgCount
            conversation.markAllMessagesAsRead()
            messageList.clear()
            if (isFirst) {
                // First page: messages the SDK holds in memory, topped up from the database when
                // there are fewer than the total and fewer than pageSize. Example: 3 in memory, 40
                // in total, so 7 older messages are loaded before the first one's id, giving 10.
                messageList.addAll(conversation.allMessages ?: ArrayList<EMMessage>())
                val currentCount = messageList.size
                if (currentCount < conversation.allMsgCount && currentCount < pageSize) {
                    val msgId = if (messageList.isEmpty()) "" else messageList.get(0).msgId
                    messageList.addAll(
                        conversation.loadMoreMsgFromDB(
                            msgId,
                            pageSize - currentCount
                        ) ?: ArrayList<EMMessage>()
                    )
                }
            } else {
                // Later pages load pageSize older messages before the earliest one the
                // conversation holds in memory. An empty id is passed when it holds none.
                var list = conversation.allMessages
                if (list == null) {
                    list = ArrayList<EMMessage>()
                }
                messageList.addAll(
                    conversation.loadMoreMsgFromDB(
                        if (list.isEmpty()) "" else list.get(
                            0
                        ).msgId, pageSize
                    ) ?: ArrayList<EMMessage>()
                )
            }
            messageListTemp.clear()
            for (emMessage in messageList) {
                dealMessage(emMessage, messageListTemp)
            }
            // ChatComparator orders the converted beans, since DB pages and in-memory messages may
            // arrive in different order.
            Collections.sort(messageListTemp, ChatComparator())
            // Last page when displayed plus new beans equal the SDK total. Example: 30 shown, 10
            // new and 40 in total stops paging.
            isLastPage = mList.size + messageListTemp.size == allMsgCount
        }

        // Pull-to-refresh, which loads older messages here, is disabled once the last page is
        // reached.
        srl.setEnableRefresh(if (isLastPage) false else true)
    }

    /**
     * Converted beans of the current page, produced by getData and consumed by dealData.
     */
    private var messageListTemp: ArrayList<MessageBean> = ArrayList()
    /**
     * Raw SDK messages of the current page, cleared at each getData.
     */
    private var messageList: ArrayList<EMMessage> = ArrayList()
    /**
     * Messages read per page from the SDK database.
     */
    private val pageSize: Int = 10
    /**
     * City used as the address-search default. It is updated from each picked location.
     */
    internal var city: String = ""

    /**
     * Returns null without calling Gson when the text is null, empty or has no "{". Parse errors
     * are printed and also yield null, so callers only null-check.
     */
    internal fun getConversationExt(info: String?): ConversationExtBean? {
        return if (info.isNullOrEmpty() || info.contains("{").not()) null else try {
            Gson().fromJson<ConversationExtBean>(info, ChatActivityGetConversationExtClosure().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Expects a JSON array of objects, so both "[" and "{" must appear. Example: "[]" has no "{"
     * and returns null, so an empty mention list leaves listAte unchanged.
     */
    private fun getMessageAteInfoExt(info: String?): ArrayList<AteInfoBean>? {
        return if (info.isNullOrEmpty() || info.contains("[").not() || info.contains("{").not()) null else try {
            Gson().fromJson<ArrayList<AteInfoBean>>(info, ChatActivityGetMessageAteInfoExtClosure().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Parses the "isMsgExt" attribute, with the same null and "{" guard as getConversationExt.
     */
    private fun getMessageExt(info: String?): MessageExtBean? {
        return if (info.isNullOrEmpty() || info.contains("{").not()) null else try {
            Gson().fromJson(
                info,
                MessageExtBean::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads the attribute that messageSetAttr writes, with "" when it is missing or the message is
     * null.
     */
    private fun getMessageExtJson(emMessage: EMMessage?): String {
        if(emMessage == null){
            return ""
        }
        return emMessage.getStringAttribute("isMsgExt", "")
    }

    /**
     * Same guarded Gson parse, for a card's PersonInfoBean.
     */
    private fun getMessagePersonExt(info: String?): PersonInfoBean? {
        return if (info.isNullOrEmpty() || info.contains("{").not()) null else try {
            Gson().fromJson(
                info,
                PersonInfoBean::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Same guarded Gson parse, for the DataInfoBean carried in the ext.
     */
    private fun getMessageDataInfoExt(info: String?): DataInfoBean? {
        return if (info.isNullOrEmpty() || info.contains("{").not()) null else try {
            Gson().fromJson(
                info,
                DataInfoBean::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Same guarded Gson parse, for gift info.
     */
    private fun getMessageGiftInfoExt(info: String?): GiftListBean? {
        return if (info.isNullOrEmpty() || info.contains("{").not()) null else try {
            Gson().fromJson(
                info,
                GiftListBean::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Used for both the redPacketInfo and the transferInfo ext fields, which share the
     * RedPacketInfo shape.
     */
    private fun getMessageRedPacketInfoExt(info: String?): RedPacketInfo? {
        return if (info.isNullOrEmpty() || info.contains("{").not()) null else try {
            Gson().fromJson(
                info,
                RedPacketInfo::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Output is what messageSetAttr stores and getMessageExt parses back.
     */
    private fun toJsonMessageExt(info: MessageExtBean): String {
        return Gson().toJson(info)
    }

    private fun toJsonRedPacketExt(info: RedPacketInfo): String {
        return Gson().toJson(info)
    }

    /**
     * A null or empty id returns null without asking the SDK.
     */
    private fun getChatMessage(msgId: String?): EMMessage? {
        return if (msgId.isNullOrEmpty()) {
            null
        } else {
            EMClient.getInstance().chatManager().getMessage(msgId)
        }
    }

    private fun updateChatMessage(emMessage: EMMessage) {
        EMClient.getInstance().chatManager().updateMessage(emMessage)
    }
    /**
     * Writes under the same "isMsgExt" key that getMessageExtJson reads, so sent and loaded
     * messages share one format.
     */
    private fun messageSetAttr(emMessage: EMMessage, s:String) {
        emMessage.setAttribute("isMsgExt", s)
    }

    /**
     * Converts one SDK message into a MessageBean and appends it to list when it passes the
     * filters below. CMD and FILE messages, and messages whose ext is present but unparseable, are
     * never appended.
     */
    private fun dealMessage(emMessage: EMMessage, list: ArrayList<MessageBean>, isReceiver: Boolean = false) {
        val data = MessageBean()
        data.isAcked = emMessage.isAcked
        data.msgId = emMessage.msgId
        data.emMessage = emMessage
        data.lastTime = emMessage.msgTime
        data.fromId = emMessage.from
        // 对方发来且未回执的消息发送已读回执
        if (!data.fromId.equals(getUserId(mContext).toString()) && (!data.isAcked)) {
            EMClient.getInstance().chatManager().ackMessageRead(conversationId, data.msgId)
        }
        // The SDK's listened flag becomes 1 or 0 for the voice-read marker.
        data.readedVoice = if (emMessage.isListened) 1 else 0
        when (emMessage.type) {
            EMMessage.Type.CMD -> {
                val cmdBody = emMessage.body
                if (cmdBody is EMCmdMessageBody) {
                    val action = cmdBody.action()//获取自定义action
                    LogUtil.show("=======action:$action=====", "CMD")
                }
                // Command messages only log their action and are never displayed.
                return
            }
            EMMessage.Type.VOICE -> {
                val body = emMessage.body
                if (body is EMVoiceMessageBody) {
                    data.voicePath = body.localUrl
                    data.remoteVoicePath = body.remoteUrl
                    data.voiceSeconds = body.length
                }
            }
            EMMessage.Type.LOCATION -> {
                val body = emMessage.body
                if (body is EMLocationMessageBody) {
                    data.latitude = body.latitude
                    data.longitude = body.longitude
                    data.address = body.address
                }
            }
            EMMessage.Type.FILE -> {
                val body = emMessage.body
                if (body is EMFileMessageBody) {

                }
                // File messages are dropped before reaching the list.
                return
            }
            EMMessage.Type.IMAGE -> {
                val localBody = emMessage.body
                if (localBody is EMImageMessageBody) {
                    // Prefers the remote URL and falls back to the local file when the upload has
                    // no URL yet.
                    data.imagePath = localBody.remoteUrl
                    if (data.imagePath.isNullOrEmpty()) {
                        data.imagePath = localBody.localUrl
                    }
                }

            }
            EMMessage.Type.VIDEO -> {
                val body = emMessage.body
                if (body is EMVideoMessageBody) {
                    data.vodPath = body.localUrl
                    data.remoteVodPath = body.remoteUrl
                    data.vodThumbPath = body.thumbnailUrl
                    data.vodSeconds = body.duration
                }
            }
            else -> {
                // Every remaining type is read as text when its body is a text body, including the
                // red-packet, transfer and card messages, which are sent as text.
                val txtBody = emMessage.body
                if (txtBody is EMTextMessageBody) {
                    data.lastMessage = txtBody.message
                }
            }
        }
        LogUtil.show(
            "==isAcked==" + emMessage.isAcked + "========isUnread====" + emMessage.isUnread + "====msgId====" + emMessage.msgId + "====content=====" + StringUtil.decode(
                data.lastMessage
            ), "环信"
        )
        var messageExtJson = getMessageExtJson(emMessage)
        // A message without ext JSON is shown as is, with no sender name or avatar from the ext.
        if (messageExtJson.isEmpty()) {
            list.add(data)
            return
        }
        val ext = getMessageExt(messageExtJson)
        if (ext != null) {
            data.fromHeadIcon = ext.userHeadIcon
            data.fromName = ext.userName
            data.msgType = ext.msgType
            val ate = getMessageAteInfoExt(ext.ateInfo)
            if (ate != null) {
                data.listAte = ate
            }
            val person = getMessagePersonExt(ext.personInfo)
            if (person != null) {
                data.personInfoBean = person
            }
            val dataInfo = getMessageDataInfoExt(ext.dataInfo)
            if (dataInfo != null) {
                data.dataInfoBean = dataInfo
            }
            val giftInfo = getMessageGiftInfoExt(ext.giftInfo)
            if (giftInfo != null) {
                data.giftInfoBean = giftInfo
            }
            val redPacketInfo = getMessageRedPacketInfoExt(ext.redPacketInfo)
            // Packet info is attached only for msgType 2 and transfer info only for msgType 5.
            // Each also triggers a status request tagged with the message id.
            if (redPacketInfo != null) {
                if (data.msgType == 2) {
                    redPacketInfo.msgId = data.msgId
                    data.redPacketInfo = redPacketInfo
                    requestUpdateHongbaoStatus(redPacketInfo)
                }
            }
            val transferInfo = getMessageRedPacketInfoExt(ext.transferInfo)
            if (transferInfo != null) {
                if (data.msgType == 5) {
                    transferInfo.msgId = data.msgId
                    data.transferInfo = transferInfo
                    requestUpdateZhuanzhangStatus(transferInfo)
                }
            }

            // Types 4 and 7 are never shown. They only trigger a status update with isDelete true,
            // for the packet or the transfer respectively.
            if (data.msgType == 4 || data.msgType == 7) {
                if (data.msgType == 4) {
                    requestUpdateHongbaoStatus(
                        getMessageRedPacketInfoExt(ext.redPacketInfo),
                        true
                    )
                } else {
                    requestUpdateZhuanzhangStatus(
                        getMessageRedPacketInfoExt(ext.transferInfo),
                        true
                    )
                }
            } else if (data.msgType == 3 || data.msgType == 6) {
                // Types 3 and 6 from the current user are hidden. From others, they are shown only
                // when the packet's or the transfer's userId equals the current user. Example: a
                // type 3 whose redPacketInfo.userId is the current user is shown, and one with
                // neither info parsed is hidden.
                if (data.fromId.equals(getUserId(mContext).toString())) {
                    return
                }
                if ((redPacketInfo == null || getUserId(mContext) != redPacketInfo.userId) && (transferInfo == null || getUserId(mContext) != transferInfo.userId)
                ) {
                    return
                }
                list.add(data)
            } else {
                list.add(data)
            }
        }
    }


    /**
     * Passes the page just converted by getData on to the user-info lookup.
     */
    override fun dealData(isFirst: Boolean) {
        super.dealData(isFirst)
        requestMessageUserinfo(messageListTemp, isFirst)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 is the request code every picker below uses. The compressed path is used when the
        // picker compressed the item.
        if (data != null && requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            for (item in selectList) {
                if (item.pictureType.contains("image", true)) {
                    requestSendImg(if (item.isCompressed) item.compressPath else item.path)
                } else if (item.pictureType.contains("video", true)) {
                    val path = if (item.isCompressed) item.compressPath else item.path
                    // Videos get their duration from the file, and requestSendVideo divides it by
                    // 1000.
                    requestSendVideo(
                        path, null, AppUtil.getLocalVideoDuration(
                            path
                        )
                    )
                }
            }
        }
    }

    // 进入相册
    private fun initVodSelector() {
        // Single-video picker, selectionMode 1. It opens only after both storage permissions are
        // granted, and either kind of denial shows the same dialog.
        StringUtil.requestPermissions(
            mContext,
            object : BasePermission {
                override fun grantPermission(permissionName: String) {
                    PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_QQ_style)// 主题样式
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(true)// 是否可预览视频 true or false
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(3)// 每行显示个数 int
                        .selectionMode(1)
                        .isCamera(false)// 是否显示拍照按钮 true or false
                        .isGif(true)// 是否显示gif图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(10)  //视频最大的大小
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(188) //结果回调onActivityResult code
                }
                override fun deniedAskPermission(permissionName: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,
                        mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(permissionName: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,
                        mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    // 进入相册
    private fun initPictureSelector() {
        // Image-only picker for up to 9 images, with the same permission handling as the video
        // picker.
        StringUtil.requestPermissions(
            mContext,
            object : BasePermission {
                override fun grantPermission(permissionName: String) {
                    PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)// 主题样式
                        .maxSelectNum(9)// 最大图片选择数量 int
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(true)// 是否可预览视频 true or false
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(3)// 每行显示个数 int
                        .selectionMode(2)
                        .isCamera(false)// 是否显示拍照按钮 true or false
                        .isGif(true)// 是否显示gif图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(10)  //视频最大的大小
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(188) //结果回调onActivityResult code
                }
                override fun deniedAskPermission(permissionName: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,
                        mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(permissionName: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,
                        mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    // 进入相册
    private fun initBothSelector() {
        // Mixed picker for up to 9 images or videos, opened by the panel's picture item.
        // onActivityResult splits the result by MIME type.
        StringUtil.requestPermissions(
            mContext,
            object : BasePermission {
                override fun grantPermission(permissionName: String) {
                    PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_QQ_style)// 主题样式
                        .maxSelectNum(9)// 最大图片选择数量 int
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(true)// 是否可预览视频 true or false
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(3)// 每行显示个数 int
                        .selectionMode(2)
                        .isCamera(false)// 是否显示拍照按钮 true or false
                        .isGif(true)// 是否显示gif图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(10)  //视频最大的大小
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(188) //结果回调onActivityResult code
                }
                override fun deniedAskPermission(permissionName: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,
                        mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(permissionName: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,
                        mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )

    }

    /**
     * Entry for every converted batch, both pages and incoming messages.
     */
    private fun requestMessageUserinfo(
        list: List<MessageBean>,
        isFirst: Boolean,
        isReceiver: Boolean = false
    ) {

        // An empty batch stops both spinners. If nothing is shown at all, a tip row is added: the
        // friend tip for one-to-one chats, or the welcome tip once for the "-666" conversation.
        // Groups get none.
        if (list.isEmpty()) {
            srl.finishRefresh()
            srl.finishLoadmore()
            if (mList.isEmpty()) {
                if (isKefu.not() && isGroup.not()) {
                    val msg = MessageBean()
                    msg.lastTime = System.currentTimeMillis()
                    msg.lastMessage = "你们已经是好友了！"
                    // fromId "-999" marks locally made tip rows. isAllowSendMessage counts them
                    // apart from real messages.
                    msg.fromId = "-999"
                    mList.add(msg)
                    notifyDataSetChanged()
                }else if(isKefu){
                    if(!isAddKefuTipMsg){
                        toUserName = "客服中心"
                        toUserHeadIcon = KEFU_PHOTO
                        isAddKefuTipMsg = true
                        val msg = MessageBean()
                        msg.fromId = conversationId
                        msg.fromHeadIcon=KEFU_PHOTO
                        msg.fromName="客服中心"
                        msg.lastMessage = StringUtil.encode("hi~你遇到什么问题了呢？很高兴为您服务。")
                        msg.lastTime = System.currentTimeMillis()
                        // Inserted at index 0 and attributed to conversationId, so it appears
                        // first as the peer's message.
                        mList.add(0,msg)
                        notifyDataSetChanged()
                    }
                }
            }
            showEmptyContentView()
            return
        }
        // A non-empty batch goes to a background closure together with isReceiver and isFirst,
        // then to the one-time sender lookup.
        ExecutorObj.newExecutorService()
            .execute(ChatActivityRequestMessageUserinfoClosure(this, list, isReceiver, isFirst))

        initRequestData(list)
    }

    private var isFirstRequestData: Boolean = true

    /**
     * Runs once per activity, on the first non-empty batch. It sends every fromId, duplicates
     * included, as a JSON array, for example ["12","12","30"].
     */
    private fun initRequestData(list: List<MessageBean>) {
        if (list.isEmpty()) {
            return
        }
        if (isFirstRequestData.not()) {
            return
        }

        isFirstRequestData = false

        val temp = ArrayList<String?>()
        list.forEachIndexed { index, s ->
            temp.add(s.fromId)
        }
        mContext.subscription.add(BaseRequestUtil.getHttpApi().getMessageUserInfo(Gson().toJson(temp))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<List<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<List<PersonInfoBean>>) {
                    val s = t.data
                    if (s != null) {
                        // A non-null result is processed on a background thread, and the error
                        // callback takes no action.
                        ExecutorObj.newExecutorService().execute(ChatActivityInitRequestDataNextClosure2x1(s))
                    }
                }

                override fun error(error: String?) {

                }
            }))
    }

    private fun deleteMessage(msgId: String?) {

    }

    private fun requestCollect(
        content: String?,
        url: String?,
        duration: Int?,
        targetUserName: String,
        targetUserId: Int,
        type: Int
    ) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        LogUtil.show(
            "===event.path, event.thumbPath, event.duration====" + event.path + "=====" + event.thumbPath + "=========" + event.duration + "=",
            "chat"
        )
        // thumbPath is not passed on, so the SDK gets a null thumbnail.
        requestSendVideo(event.path, null, event.duration)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        requestSendImg(event.path)
    }

    /**
     * A non-empty nameAlias retitles the screen, and isDelete closes it. Otherwise only messages
     * of this conversation are converted, sorted and passed on as received with isFirst false. A
     * batch with none for this chat still reaches the empty-list handling in
     * requestMessageUserinfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        if (!TextUtils.isEmpty(event.nameAlias)) {
            toUserName = event.nameAlias
            layout_header.setTitle(toUserName)
        }
        if (event.isDelete) {
            finish()
            return
        }
        if (event.messageList.isEmpty()) return
        val listMessage = ArrayList<MessageBean>()
        for (emMessage in event.messageList) {
            if (emMessage.conversationId() != conversationId) {
                continue
            }
            dealMessage(emMessage, listMessage, true)
        }
        Collections.sort(listMessage, ChatComparator())
        requestMessageUserinfo(listMessage, false, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: IsReadedEvent) {
        // Any receipt for this conversation marks every bean in mList acked, and the adapter is
        // notified once per matching message.
        if (event.messageList.isEmpty()) return
        for (emMessage in event.messageList) {
            if (emMessage.conversationId() != conversationId) {
                continue
            }
            for (item in mList) {
                item.isAcked = true
            }
            notifyDataSetChanged()
        }
    }

    private fun error(): List<MessageBean> {
        throw Exception()
    }

    private fun requestSendText(str: String) {
        // Checks the send limit first, then the sensitive-word list, and only then shows content
        // and builds the message. Text is stored encoded both in the SDK message and in the shown
        // bean.
        if (!isAllowSendMessage()) return
        if (MinganciUtil.isContainMinganci(mContext, str)) {
            mContext.showToast("含有违禁词，请重新输入")
            return
        }
        showEmptyContentView()
        val message =
            EMMessage.createTxtSendMessage(StringUtil.encode(str), conversationId)
        val ext = MessageExtBean()
        ext.userName = getName()
        ext.userHeadIcon = getUrl()
        val userIds = chat_edit.getUserIdString()
        val userNames = chat_edit.getUserNameString()

        val listAte = ArrayList<AteInfoBean>()
        // In groups, the edit's comma-separated mention ids and names are paired by position.
        // Example: "5,9" with "A,B" gives [{5,A},{9,B}]. Every id must parse as an Int, and there
        // must be at least as many names as ids.
        if(isGroup){
            if (userIds.isNullOrEmpty().not() && userNames.isNullOrEmpty().not()) {
                var i = 0
                val ids = userIds!!.split(",")
                val names =  userNames!!.split(",")
                for(id in ids){
                    listAte.add(AteInfoBean().also {
                        it.userId = id.toInt()
                        it.userName = names[i++]
                    })
                }
                ext.ateInfo =Gson().toJson(listAte)
            }
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        }else{
            ext.toUserHeadIcon=toUserHeadIcon
            ext.toUserName=toUserName
        }
        val str2= toJsonMessageExt(ext)
        LogUtil.show("================"+str2,"环信")
        messageSetAttr(message, str2)
        message.chatType = messageChatType
        // mList.size taken before the add is the index the new bean will occupy. The status
        // callback receives it.
        val data = mList.size
        message.setMessageStatusCallback(ChatActivityRequestSendTextClosure2(this, data))
        val data1 = MessageBean()
        data1.emMessage = message
        data1.fromId=getUserId(mContext).toString()
        data1.fromHeadIcon=getUrl()
        data1.fromName=getName()
        data1.lastMessage = StringUtil.encode(str)
        data1.lastTime = message.msgTime
        data1.listAte = listAte
        mList.add(data1)
        notifyDataSetChanged()
        if (mAdapter != null) {
            recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        // The field is cleared after the bean is shown and before the SDK send starts.
        chat_edit.setText("")
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * evenType must equal this activity's hashCode string for eventInfo to accept the event.
     */
    class SendHongbaoEvent {
        var type: Int = 0  // 0红包  1转账
        var info: RedPacketInfo? = null
        var evenType: String = ""
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendHongbaoEvent) {
        // Type 0 sends as msgType 2 and type 1 as msgType 5. Events with null info or another type
        // are dropped.
        if (event.evenType == mContext.hashCode().toString()) {
            if (event.info != null) {
                if (event.type == 0) {
                    requestSendHongbao(event.info!!, 2, "[红包信息]")
                } else if (event.type == 1) {
                    requestSendZhuanzhang(event.info!!, 5, "[转账信息]")
                }
            }
        }
    }

    /**
     * Sent as an encoded text message whose ext carries the packet JSON and msgType. Only msgType
     * 2 adds a visible bean. Other types only update the status, with isDelete true for 4,
     * matching how dealMessage hides them when loaded.
     */
    internal fun requestSendHongbao(info: RedPacketInfo, msgType: Int, string: String) {
        if (!isAllowSendMessage()) return
        showEmptyContentView()
        val message =
            EMMessage.createTxtSendMessage(StringUtil.encode(string), conversationId)
        val ext = MessageExtBean()
        ext.userName = getName()
        ext.userHeadIcon = getUrl()
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        ext.msgType = msgType
        ext.redPacketInfo = Gson().toJson(info)
        val str2= toJsonMessageExt(ext)
        LogUtil.show("================"+str2,"环信")
        messageSetAttr(message, str2)
        message.chatType = messageChatType
        val data = mList.size
        message.setMessageStatusCallback(
            ChatActivityRequestSendHongbaoClosure(this, data, message, msgType, info)
        )
        if (msgType == 2) {
            val data1 = MessageBean()
            data1.emMessage = message
            data1.fromId=getUserId(mContext).toString()
            data1.fromHeadIcon=getUrl()
            data1.fromName=getName()
            data1.lastMessage = StringUtil.encode(string)
            data1.lastTime = message.msgTime
            data1.msgType = msgType
            data1.redPacketInfo = info
            mList.add(data1)
            notifyDataSetChanged()
            if (mAdapter != null) {
                recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
            }
        } else {
            requestUpdateHongbaoStatus(info, isDelete = 4 == msgType)
        }
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * Mirrors requestSendHongbao using transferInfo. Only msgType 5 adds a bean, and 7 updates
     * with isDelete true.
     */
    private fun requestSendZhuanzhang(info: RedPacketInfo, msgType: Int, string: String) {
        if (!isAllowSendMessage()) return
        showEmptyContentView()
        val message =
            EMMessage.createTxtSendMessage(StringUtil.encode(string), conversationId)
        val ext = MessageExtBean()
        ext.userName = getName()
        ext.userHeadIcon = getUrl()
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        ext.msgType = msgType
        ext.transferInfo = Gson().toJson(info)
        val str2= toJsonMessageExt(ext)
        LogUtil.show("================"+str2,"环信")
        messageSetAttr(message, str2)
        message.chatType = messageChatType
        val data = mList.size
        message.setMessageStatusCallback(ChatActivityRequestSendZhuanzhangClosure(this, data, message))
        if (msgType == 5) {
            val data1 = MessageBean()
            data1.emMessage = message
            data1.fromId=getUserId(mContext).toString()
            data1.fromHeadIcon=getUrl()
            data1.fromName=getName()
            data1.lastMessage = StringUtil.encode(string)
            data1.lastTime = message.msgTime
            data1.msgType = msgType
            data1.transferInfo = info
            mList.add(data1)
            notifyDataSetChanged()
            if (mAdapter != null) {
                recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
            }
        } else {
            requestUpdateZhuanzhangStatus(info, isDelete = 7 == msgType)
        }
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * Carries the card as PersonInfoBean JSON in the ext. The shown bean gets the same object, so
     * it renders without reparsing.
     */
    private fun requestSendMingpian(info: PersonInfoBean) {
        if (!isAllowSendMessage()) return
        showEmptyContentView()
        val message =
            EMMessage.createTxtSendMessage(StringUtil.encode("[名片信息]"), conversationId)
        val ext = MessageExtBean()
        ext.userName = getName()
        ext.userHeadIcon = getUrl()
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        ext.personInfo = Gson().toJson(info)
        val str2= toJsonMessageExt(ext)
        LogUtil.show("================"+str2,"环信")
        messageSetAttr(message, str2)
        message.chatType = messageChatType
        val data = mList.size
        message.setMessageStatusCallback(ChatActivityRequestSendMingpianClosure(this, data))
        val data1 = MessageBean()
        data1.emMessage = message
        data1.fromId=getUserId(mContext).toString()
        data1.fromHeadIcon=getUrl()
        data1.fromName=getName()
        data1.lastMessage = StringUtil.encode("[名片信息]")
        data1.lastTime = message.msgTime
        data1.personInfoBean = info
        mList.add(data1)
        notifyDataSetChanged()
        if (mAdapter != null) {
            recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    private fun requestGetZhuanzhang(info: RedPacketInfo) {

    }

    private fun requestGetHongbao(info: RedPacketInfo) {

    }

    private fun requestUpdateZhuanzhangStatus(info: RedPacketInfo?, isDelete: Boolean = false) {

    }

    private fun requestUpdateHongbaoStatus(info: RedPacketInfo?, isDelete: Boolean = false) {

    }

    /**
     * The SDK location message carries address as given. In this class the caller passes the whole
     * SearchAddressEvent as JSON, not a plain address.
     */
    private fun requestSendLocation(latitude: Double,longitude: Double,address: String) {
        if (!isAllowSendMessage()) return
        showEmptyContentView()
        val message =
            EMMessage.createLocationSendMessage(latitude,longitude, address,conversationId)
        val ext = MessageExtBean()
        ext.userName = getName()
        ext.userHeadIcon = getUrl()
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        val str2=toJsonMessageExt(ext)
        LogUtil.show("================"+str2,"环信")
        messageSetAttr(message, str2)
        message.chatType = messageChatType
        val data = mList.size
        message.setMessageStatusCallback(ChatActivityRequestSendLocationClosure(this, data))
        val data1 = MessageBean()
        data1.emMessage = message
        data1.fromId=getUserId(mContext).toString()
        data1.fromHeadIcon=getUrl()
        data1.fromName=getName()
        data1.latitude = latitude
        data1.longitude = longitude
        data1.address = address
        data1.lastTime = message.msgTime
        mList.add(data1)
        notifyDataSetChanged()
        if (mAdapter != null) {
            recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    private fun requestSendVoice(path: String, duration: Int) {
        if (!isAllowSendMessage()) return
        showEmptyContentView()
        // The SDK may return null for an unusable file. The content view is already shown at that
        // point, and the toast is the only other effect.
        val message: EMMessage? = EMMessage.createVoiceSendMessage(path, duration, conversationId)
        if (message == null) {
            mContext.showToast("发送失败")
            return
        }
        val ext = MessageExtBean()
        ext.userName = getName()
        ext.userHeadIcon = getUrl()
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        val str2=toJsonMessageExt(ext)
        LogUtil.show("================"+str2,"环信")
        messageSetAttr(message, str2)
        message.chatType = messageChatType
        val data = mList.size
        message.setMessageStatusCallback(ChatActivityRequestSendVoiceClosure(this, data))
        val data1 = MessageBean()
        data1.emMessage = message
        data1.fromId=getUserId(mContext).toString()
        data1.fromHeadIcon=getUrl()
        data1.fromName=getName()
        data1.voicePath = path
        data1.voiceSeconds = duration
        data1.lastTime = message.msgTime
        mList.add(data1)
        notifyDataSetChanged()
        if (mAdapter != null) {
            recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * isYuantu is passed as the SDK's send-original flag and defaults to sending the full image.
     */
    private fun requestSendImg(path: String, isYuantu: Boolean = true) {
        if (!isAllowSendMessage()) return
        showEmptyContentView()
        val message: EMMessage? = EMMessage.createImageSendMessage(path, isYuantu, conversationId)
        if (message == null) {
            mContext.showToast("发送失败")
            return
        }
        val ext = MessageExtBean()
        ext.userName = getName()
        ext.userHeadIcon = getUrl()
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        val str2=toJsonMessageExt(ext)
        LogUtil.show("================"+str2,"环信")
        messageSetAttr(message, str2)
        message.chatType = messageChatType
        val data = mList.size
        message.setMessageStatusCallback(ChatActivityRequestSendImgClosure(this, data))
        val data1 = MessageBean()
        data1.emMessage = message
        data1.fromId=getUserId(mContext).toString()
        data1.fromHeadIcon=getUrl()
        data1.fromName=getName()
        data1.imagePath = path
        data1.lastTime = message.msgTime
        mList.add(data1)
        notifyDataSetChanged()
        if (mAdapter != null) {
            recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    private fun requestSendVideo(path: String, imgPath: String?, duration: Int) {
        if (!isAllowSendMessage()) return
        showEmptyContentView()
        // The duration is divided by 1000 with integer division, and the result is both sent and
        // stored as vodSeconds. Example: 15800 becomes 15.
        val d = duration/1000
        val message: EMMessage? = EMMessage.createVideoSendMessage(path, imgPath,d, conversationId)
        if (message == null) {
            mContext.showToast("发送失败")
            return
        }
        val ext = MessageExtBean()
        ext.userName = getName()
        ext.userHeadIcon = getUrl()
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        val str2=toJsonMessageExt(ext)
        LogUtil.show("================"+str2,"环信")
        messageSetAttr(message, str2)
        message.chatType = messageChatType
        val data = mList.size
        message.setMessageStatusCallback(ChatActivityRequestSendVideoClosure(this, data))
        val data1 = MessageBean()
        data1.emMessage = message
        data1.fromId=getUserId(mContext).toString()
        data1.fromHeadIcon=getUrl()
        data1.fromName=getName()
        data1.vodPath = path
        data1.vodThumbPath=imgPath
        data1.vodSeconds = d
        data1.lastTime = message.msgTime
        mList.add(data1)
        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(data1),"环信")
        notifyDataSetChanged()
        if (mAdapter != null) {
            recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    // 受限时，对方未回复前最多只能发出 3 条消息（不计提示消息）
    private fun isAllowSendMessage(): Boolean {
        // With isLimitChat at 0, or nothing shown yet, every send passes.
        if (isLimitChat == 0 || mList.isEmpty()) {
            return true
        }
        var isShowTipAll = 0
        for (item in mList) {
            if (item.fromId == "-999") {
                isShowTipAll++
            }
        }

        // Any message from someone else lifts the limit entirely.
        var isShowTipSelf = true
        for (item in mList) {
            if (!item.fromId.equals(getUserId(mContext).toString())
                && item.fromId != "-999") {
                isShowTipSelf = false
                break
            }
        }

        if(!isShowTipSelf){
            return true
        }

        // Blocks once own messages reach 3. Example: 1 tip and 3 own gives a size of 4, which
        // reaches 1+3, so a tip is appended and the send is refused. Each later attempt adds
        // another tip, since both sides of the check grow by one.
        if (mList.size >= isShowTipAll + 3) {
            val data = MessageBean()
            data.lastTime = System.currentTimeMillis()
            data.lastMessage = "不能和陌生人继续发消息了"
            data.fromId = "-999"
            mList.add(data)
            notifyDataSetChanged()
            mContext.showToast("不能和陌生人继续发消息了")
            return false
        }
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // Accepted only when tagged with this activity's hashCode. The picked city becomes the
        // next search default.
        if (event.eventType == mContext.hashCode().toString()) {
            val addressName = event.addressName
            val latitude = event.latitude //纬度
            val longitude = event.longitude //经度
            val address = event.address
            val province = event.addressProvince
            city = event.addressCity ?: ""
            val area = event.addressArea
            val addressEventTempJson = Gson().toJson(event)

            requestSendLocation(latitude, longitude, addressEventTempJson)
        }
    }

    private fun error(message: String): Throwable {
        throw Exception(message)
    }

    companion object {
        const val KEFU_PHOTO = "https://static.example/image/kefu_photo.png"

        internal var conversationId_obj: String = ""

        val conversationId: String
            get() = conversationId_obj

        /**
         * Stops if the login check fails. Otherwise it asks for write-storage permission, and the
         * closure receives the conversation id, name and type, defaulting to "c_".
         */
        fun newInstance(
            mContext: BaseActivity,
            toUserName: String?,
            conversationId: String?,
            conversationType: String = "c_"
        ) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            StringUtil.requestPermissions(
                mContext,
                ChatActivityCompanionNewInstanceClosure(conversationId, mContext, toUserName, conversationType),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

}
