/*
 * Handles a message's Hyphenate send result for ChatActivity. On success it works on the UI
 * thread: it writes the message's msgId into the mList entry at position, redraws that row and
 * then posts a MessageEvent. On error it only redraws the row, and progress is only logged.
 */
package weltevik.hzy.app.chat

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMMessage

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.util.LogUtil

import org.greenrobot.eventbus.EventBus

class ChatActivityRequestSendZhuanzhangClosure(val activity: ChatActivity, val position: Int,
                                               val message: EMMessage) : EMCallBack {
    override fun onSuccess() {
        LogUtil.show("====onSuccess=====setMessageStatusCallback===", "环信")
        activity.runOnUiThread {
            // The sent message gets its final id from the server; copy it into the list entry
            if(position >= 0 && position <= activity.mList.size -1) {
                val msgBean = activity.mList[position]
                msgBean.msgId = message.msgId
            }
            if(activity.mAdapter != null) {
                activity.mAdapter!!.notifyItemChanged(position)
            }
            EventBus.getDefault().post(MessageEvent())
        }
    }

    override fun onProgress(progress: Int, status: String?) {
        LogUtil.show("====onProgress=====setMessageStatusCallback==" + progress + "=", "环信")
    }

    override fun onError(code: Int, error: String?) {
        LogUtil.show("====onError======setMessageStatusCallback==", "环信")

        activity.runOnUiThread {
            if(activity.mAdapter != null) {
                activity.mAdapter!!.notifyItemChanged(position)
            }
        }
    }
}
