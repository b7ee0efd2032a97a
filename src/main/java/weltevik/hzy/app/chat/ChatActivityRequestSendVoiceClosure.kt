/*
 * Reports a message's Hyphenate send result to ChatActivity, logging under the 环信 tag. Success and
 * error both redraw the list row at position on the UI thread. Only success also posts a
 * MessageEvent on the default EventBus, and progress is just logged.
 */
package weltevik.hzy.app.chat

import com.hyphenate.EMCallBack

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.util.LogUtil

import org.greenrobot.eventbus.EventBus

class ChatActivityRequestSendVoiceClosure(val activity: ChatActivity, val position: Int) : EMCallBack {

    override fun onSuccess() {
        LogUtil.show(
                "====onSuccess=====setMessageStatusCallback=========" + Thread.currentThread().name + "=",
                "环信")
        activity.runOnUiThread {
            // mAdapter is nullable; when it is unset the row redraw is skipped, but the event
            // below is still posted.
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
