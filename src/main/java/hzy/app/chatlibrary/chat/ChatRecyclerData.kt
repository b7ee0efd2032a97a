/*
 * Sets up a chat message list and the helpers used while its rows are bound. initData builds the
 * adapter closure with one layout per message kind and side, then wires the RecyclerView with a
 * bottom-anchored vertical LinearLayoutManager. The closure receives this instance, so
 * dealMessageStatus (send-state icon), dealLongClickListener (message menu) and stopPlay (voice
 * animation reset) are reachable from it. mAdapter is shared with LongClickListener, which uses it
 * to delete rows, so initData must run before any long-press menu can remove a row from the list.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil

/**
 * 功能：初始化聊天列表的适配器，处理消息状态、长按事件和语音动画
 */
class ChatRecyclerData {

    /** 消息点击回调  */
    interface ChatDataListener {
        /**
         * 点击消息
         * */
        fun clickItem(params: BaseParams)
    }

    /** 最后一次播放语音动画的 View */
    var mLastAnimViewLeft: View? = null
    /**
     * Right-side counterpart of mLastAnimViewLeft; stopPlay resets it to the v_anim3 frame, while
     * the left view gets v_anim3_left.
     */
    var mLastAnimViewRight: View? = null

    /**
     * Assigned only by initData; LongClickListener reads it for getRealPosition and the remove
     * notifications, so a delete before initData changes nothing in the list.
     */
    var mAdapter: ChatRecyclerAdapter? = null

    /**
     * 正常显示的 VIEW
     */
    fun initData(
            //上下文
            mContext: BaseActivity,
            //聊天列表的
            recyclerView: RecyclerView,
            //聊天数据
            list: ArrayList<MessageBean>,
            //会话ID
            conversationId: String,
            //回调函数
            listener: ChatDataListener,
            //语音运行逻辑
            mediaManager: MediaManager?): ChatRecyclerAdapter? {
        // The activity's hash code as a string, passed to the adapter closure as contextKey.
        val contextKey = mContext.hashCode().toString()

        val dp6 = StringUtil.dp2px(6f)
        // Layout ids follow a fixed order: the tip layout, then left/right pairs for text, photo,
        // voice, video, location, card, zixun, gift, hongbao and zhuanzhang, then the hongbao tip;
        // the same list is passed both as the second and the last argument.
        mAdapter = ChatRecyclerDataInitDataClosure(this, list, mContext, listener, contextKey, conversationId, mediaManager,
                //系统提示
                R.layout.chat_item_chat_tip_final,
                //文本-左右
                R.layout.chat_item_chat_text_left_final, R.layout.chat_item_chat_text_right_final,
                //图片-左右
                R.layout.chat_item_chat_photo_left_final, R.layout.chat_item_chat_photo_right_final,
                //语音-左右
                R.layout.chat_item_chat_voice_left_final, R.layout.chat_item_chat_voice_right_final,
                // 视频-左右
                R.layout.chat_item_chat_vod_left_final, R.layout.chat_item_chat_vod_right_final,
                // 位置-左右
                R.layout.chat_item_chat_location_left_final, R.layout.chat_item_chat_location_right_final,

                //名片-左右
                R.layout.chat_item_chat_text_mingpian_left_final, R.layout.chat_item_chat_text_mingpian_right_final,
                //资讯-左右
                R.layout.chat_item_chat_text_zixun_left_final, R.layout.chat_item_chat_text_zixun_right_final,
                //礼物-左右
                R.layout.chat_item_chat_gift_left_final, R.layout.chat_item_chat_gift_right_final,
                //红包-左 、右
                R.layout.chat_item_chat_text_hongbao_left_final, R.layout.chat_item_chat_text_hongbao_right_final,

                //私人转账 left 、right
                R.layout.chat_item_chat_text_zhuanzhang_left_final, R.layout.chat_item_chat_text_zhuanzhang_right_final,

                //系统消息-红包
                R.layout.chat_item_chat_hongbao_tip_final,

                //数据集合
                list)
        // The layout-change listener is given this instance and the RecyclerView.
        recyclerView.addOnLayoutChangeListener(ChatRecyclerDataInitDataClosure2(this, recyclerView))
        val linearLayoutManager = LinearLayoutManager(mContext)

        // stackFromEnd anchors the content to the bottom, so a short conversation sits next to the
        // input area and the newest message stays in view.
        linearLayoutManager.stackFromEnd = true
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager //需要设置LayoutManager
        val animator = recyclerView.itemAnimator
        // A zero change duration applies item-change updates, such as send-status swaps, without
        // the cross-fade animation.
        animator.changeDuration = 0
        recyclerView.adapter = mAdapter //设置Adapter

        return mAdapter
    }

    /**
     * 更新本地消息数据库
     */
    internal fun updateChatMessage(message: EMMessage) {
        // Persists an edited EMMessage through the Hyphenate chat manager so the local message
        // store matches what the list shows.
        EMClient.getInstance().chatManager().updateMessage(message)
    }


    /**
     * 处理消息发送状态的显示和点击事件
     */
    internal fun dealMessageStatus(
            mContext: BaseActivity,
            //图片View
            view: ImageView?,
            //消息对象封装
            info: MessageBean,
            //在列表中的位置
            position: Int) {

        LogUtil.show("==dealMessageStatus====info.emMessage.status():" + info.emMessage?.status()
                + "===position:" + position + "===view:" + view + '='.toString(), "status")
        // Four outcomes: FAIL shows a static visible icon, SUCCESS hides it, any other status is
        // treated as sending and runs the animation, and a bean without an EMMessage hides the
        // icon.
        if (view != null) {
            if (info.emMessage != null) {

                if (info.emMessage?.status() == EMMessage.Status.FAIL) {
                    val drawable = view.drawable
                    // The running animation is stopped before the image is replaced, so a failed
                    // send no longer looks busy.
                    if (drawable != null && drawable is AnimationDrawable) {
                        if (drawable.isRunning) {
                            drawable.stop()
                        }
                    }
                    view.setImageResource(info.imgResources)
                    view.visibility = View.VISIBLE
                    view.isSelected = false
                } else if (info.emMessage?.status() == EMMessage.Status.SUCCESS) {
                    val drawable = view.drawable
                    if (drawable != null && drawable is AnimationDrawable) {
                        if (drawable.isRunning) {
                            drawable.stop()
                        }
                    }
                    view.setImageResource(info.imgResources)
                    view.visibility = View.GONE
                    view.isSelected = false
                } else {
                    //正在加载中的状态
                    view.setImageResource(info.imgResources)
                    // The drawable is read again after setImageResource, so the animation started
                    // below belongs to the freshly set image.
                    view.isSelected = true

                    // While sending, isClickRetry alone decides whether the indicator is shown.
                    if (info.isClickRetry) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.GONE
                    }

                    val drawable = view.drawable
                    if (drawable != null && drawable is AnimationDrawable) {
                        drawable.start()
                    }
                }
                // The click listener is attached for every status once an EMMessage exists,
                // including SUCCESS, where the view is GONE.
                view.setOnClickListener(ChatRecyclerDataDealMessageStatusClosure(this, view, info, position, mContext))
            } else {
                view.visibility = View.GONE

                view.isSelected = false
                val drawable = view.drawable
                if (drawable != null && drawable is AnimationDrawable) {
                    if (drawable.isRunning) {
                        drawable.stop()
                    }
                }
            }
        }
    }

    /**
     * 处理-长按事件，两侧仅仅位置不一样
     */
    internal fun dealLongClickListener(
            mContext: BaseActivity,
            conversationId: String,
            //消息View
            view: View?,
            //消息对象封装
            info: MessageBean,
            //数据集合
            list: ArrayList<MessageBean>,
            //在列表中的位置
            holder: RecyclerView.ViewHolder,
            //左侧显示
            isLeft: Boolean
    ) {
        // With no view nothing is installed.
        if (view == null) {
            return
        }

        // Pixel sizes for the popup: dp100 is the horizontal offset applied to right-side messages
        // and dpSpace the gap from the bubble; LongClickListener does the placement.
        val dp100 = StringUtil.dp2px(100f)
        val dpSpace = StringUtil.dp2px(8f)
        view.setOnLongClickListener(LongClickListener(this, info, view, isLeft, dpSpace, dp100, mContext, conversationId, holder, list))
    }

    /**
     * Stops any running AnimationDrawable background on the last left and right voice views and
     * puts back their static frame; the view references are kept afterwards.
     */
    fun stopPlay() {
        if (mLastAnimViewLeft != null) {
            val background1 = mLastAnimViewLeft?.background
            if (background1 is AnimationDrawable) {
                if ((background1 as AnimationDrawable?)!!.isRunning) {
                    (background1 as AnimationDrawable?)!!.stop()
                }
            }
            mLastAnimViewLeft?.setBackgroundResource(R.drawable.v_anim3_left)
        }

        if(mLastAnimViewRight != null ){
            val background2 = mLastAnimViewRight?.background
            if (background2 is AnimationDrawable) {
                if ((background2 as AnimationDrawable?)!!.isRunning) {
                    (background2 as AnimationDrawable?)!!.stop()
                }
            }
            mLastAnimViewRight?.setBackgroundResource(R.drawable.v_anim3)
        }
    }

    /**
     * Posted on the event bus by LongClickListener when the menu confirms type 7, carrying the
     * MessageBean that the dialog returned.
     */
    class CollectMessageEvent {
        var info: MessageBean? = null
    }

    companion object {

        const val FROM_TIP_ID = "-999"

        const val KEFU_TIP_ID = "-666"

        //普通聊天信息
        const val TYPE_USER = 1
        // 地址
        const val TYPE_ADDRESS = 2
        // 资讯
        const val TYPE_ZIXUN = 3
        // 视频
        const val TYPE_VOD = 4

        //红包信息  left 、right
        const val TYPE_HONGBAO_LEFT = 5

        const val TYPE_HONGBAO_RIGHT = 6

        //私人转账 left 、right
        const val TYPE_ZHUANZHUANG_LEFT = 7

        const val TYPE_ZHUANZHUANG_RIGHT = 8

    }
}
