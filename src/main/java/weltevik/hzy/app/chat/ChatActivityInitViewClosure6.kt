/*
 * Sets the chat header title from the Hyphenate conversation found by activity.conversationId. If
 * there is no conversation or its extField is empty, toUserName is used. Otherwise the extField is
 * parsed with getConversationExt, and a non-empty nameAlias wins. Both title updates are posted
 * through runOnUiThread.
 */
package weltevik.hzy.app.chat

import android.text.TextUtils
import com.hyphenate.chat.EMClient
import hzy.app.networklibrary.view.LayoutHeader
import weltevik.hzy.app.R

/**
 * 获取自己聊天列表是否 设置了备注等信息
 */
internal
class ChatActivityInitViewClosure6(val activity: ChatActivity) : Runnable {
    override fun run() {
        val conversation = EMClient.getInstance().chatManager().getConversation(
                activity.conversationId
        )
        if (conversation == null || TextUtils.isEmpty(conversation.extField)) {
            activity.mContext.runOnUiThread {
                activity.findViewById<LayoutHeader>(R.id.layout_header)
                        .setTitle(activity.toUserName)
            }
            return
        } else {
            // The parse runs on the calling thread; only the header update is moved to the UI
            // thread.
            val bean = activity.getConversationExt(conversation.extField)
            activity.mContext.runOnUiThread {
                activity.findViewById<LayoutHeader>(R.id.layout_header).setTitle(
                        if (bean != null && !bean.nameAlias.isNullOrEmpty()) bean.nameAlias else activity.toUserName
                )
            }
        }
    }
}
