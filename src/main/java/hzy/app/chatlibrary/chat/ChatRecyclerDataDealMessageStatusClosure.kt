/*
 * Resends a chat message through the EMClient chat manager and keeps its list row in step with the
 * send status. It first registers a status callback on the message, then marks the message in
 * progress and refreshes the row, and then sends it. Later the callback switches the status to
 * SUCCESS or FAIL on the UI thread and refreshes the same adapter position. Only a successful send
 * also posts a MessageEvent on the default EventBus.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import android.widget.ImageView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVideoMessageBody
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil
import org.greenrobot.eventbus.EventBus

/**
 * 重新发送消息
 */
internal class ChatRecyclerDataDealMessageStatusClosure(private val owner: ChatRecyclerData,
                                                        private val imageView: ImageView,
                                                        private val info: MessageBean,
                                                        private val position: Int,
                                                        private val context: BaseActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // When the image view is selected, the click ends here and nothing is resent.
        if (imageView.isSelected) {
            return
        }

        // For a video body, the remote and local thumbnail references are cleared and
        // owner.updateChatMessage receives the changed message before the resend starts.
        if (info.emMessage.body is EMVideoMessageBody) {
            val body = info.emMessage.body as EMVideoMessageBody
            body.thumbnailUrl = null
            body.localThumb = null
            owner.updateChatMessage(info.emMessage)
        }
        // The callback is attached before sendMessage so that results of this send reach it.
        // Because its methods may run off the UI thread, status changes and notifyItemChanged are
        // posted through runOnUiThread.
        info.emMessage.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                LogUtil.show("====onSuccess=====setMessageStatusCallback===position:${position}", "环信")
                context.runOnUiThread {
                    info.emMessage.status = EMMessage.Status.SUCCESS
                    owner.mAdapter?.notifyItemChanged(position)
                    EventBus.getDefault().post(MessageEvent())
                }
            }

            override fun onProgress(progress: Int, status: String?) {
                LogUtil.show("====onProgress=====setMessageStatusCallback==${progress}=========position:${position}", "环信")
            }

            override fun onError(code: Int, error: String?) {
                LogUtil.show("====onError======setMessageStatusCallback====${error}=======position:${position}", "环信")
                context.runOnUiThread {
                    info.emMessage.status = EMMessage.Status.FAIL
                    owner.mAdapter?.notifyItemChanged(position)
                }
            }
        })
        // Setting INPROGRESS and refreshing before the send makes the row show the pending state
        // at once, before any callback arrives.
        info.emMessage.status = EMMessage.Status.INPROGRESS
        owner.mAdapter?.notifyItemChanged(position)
        EMClient.getInstance().chatManager().sendMessage(info.emMessage)
    }
}
