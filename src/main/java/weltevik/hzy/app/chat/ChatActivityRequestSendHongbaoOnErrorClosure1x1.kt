/*
 * Runnable that redraws the adapter row at the given position after a failed red-packet send.
 */
package weltevik.hzy.app.chat

/**
 * 发送红包失败回调
 */
internal
class ChatActivityRequestSendHongbaoOnErrorClosure1x1(private val activity: ChatActivity, private val position: Int) : Runnable {

    override fun run() {
        activity.mAdapter?.notifyItemChanged(position)
    }

}
