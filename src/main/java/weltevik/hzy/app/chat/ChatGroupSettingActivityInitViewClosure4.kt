/*
 * Reads the current group's name from the Hyphenate group manager and shows it in the
 * qunliaomincheng row, but only when both the group and its name are non-null.
 */
package weltevik.hzy.app.chat

import com.hyphenate.chat.EMClient
import hzy.app.networklibrary.view.LayoutTextWithContent
import weltevik.hzy.app.R

internal class ChatGroupSettingActivityInitViewClosure4(val activity: ChatGroupSettingActivity) : Runnable {
    override fun run() {
        EMClient.getInstance().groupManager().getGroup(activity.conversationId)?.groupName?.let { name->
            activity.mContext.runOnUiThread {
                activity.findViewById<LayoutTextWithContent>(R.id.qunliaomincheng).setContentStr(name)
            }
        }
    }
}
