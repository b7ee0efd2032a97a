/*
 * Runs after a red-packet send succeeds. It copies the sent message's msgId into the list item at
 * the given position, refreshes that row and posts a MessageEvent. For msgType 3 it also sends a
 * follow-up request.
 */
package weltevik.hzy.app.chat

import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.bean.RedPacketInfo
import org.greenrobot.eventbus.EventBus

/**
 * 发送红包成功回调
 */
internal
class ChatActivityRequestSendHongbaoOnSuccessClosure1x1(private val activity: ChatActivity, private val position: Int,
                            private val message: EMMessage, private val msgType: Int,
                            private val info: RedPacketInfo) : Runnable {

    override fun run() {

        // The msgId is only written when the position is in range; with 5 items, positions 0 to 4
        // qualify. The row refresh below still runs for any position.
        if (position in 0..(activity.mList.size - 1)) {
            val messageBean = activity.mList[position]
            messageBean.msgId = message.msgId
        }
        activity.mAdapter?.notifyItemChanged(position)
        EventBus.getDefault().post(MessageEvent())

        // A type 3 send triggers a second requestSendHongbao with type 4 and the same info.
        if (msgType == 3) {
            activity.requestSendHongbao(info, 4, "[领取红包信息]")
        }
    }
}
