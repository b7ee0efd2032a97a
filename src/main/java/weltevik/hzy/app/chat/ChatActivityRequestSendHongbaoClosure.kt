/*
 * Passes the Hyphenate send status of a message back to ChatActivity, logging each event under the
 * 环信 tag. Success and error are handed to the activity's UI thread, because the callbacks can
 * arrive on another thread. The success handler gets the position, message, msgType and
 * RedPacketInfo; the error handler gets only the activity and position.
 */
package weltevik.hzy.app.chat

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMMessage

import hzy.app.networklibrary.bean.RedPacketInfo
import hzy.app.networklibrary.util.LogUtil

class ChatActivityRequestSendHongbaoClosure(val activity: ChatActivity, val position: Int, val message: EMMessage, val msgType: Int, val info: RedPacketInfo) : EMCallBack {
    override fun onSuccess() {
        LogUtil.show("====onSuccess=====setMessageStatusCallback===", "环信")
        activity.runOnUiThread(ChatActivityRequestSendHongbaoOnSuccessClosure1x1(activity, position, message, msgType, info))

    }

    override fun onProgress(progress: Int, status: String?) {
        LogUtil.show("====onProgress=====setMessageStatusCallback==" + progress + "=", "环信")
    }

    override fun onError(code: Int, error: String?) {
        LogUtil.show("====onError======setMessageStatusCallback==", "环信")
        activity.runOnUiThread(ChatActivityRequestSendHongbaoOnErrorClosure1x1(activity, position))
    }
}
