/*
 * Runnable that fetches the groups the current user has joined from the chat server and logs each
 * group's id, owner, member count, name and extension.
 */
package weltevik.hzy.app.sort

import com.hyphenate.chat.EMClient
import hzy.app.networklibrary.util.LogUtil

internal object ContactListFragmentRequestGroupListClosure : Runnable {
//    获取群聊
    override fun run() {
        val list = EMClient.getInstance().groupManager().joinedGroupsFromServer
        // A null result from the server call logs nothing.
        list?.forEach {
            LogUtil.show("it.groupId:${it.groupId}" +
            "=====it.owner:${it.owner}" +
            "===it.groupId:${it.groupId}" +
            "====it.memberCount:${it.memberCount}" +
            "===it.groupName:${it.groupName}" +
            "==it.extension:${it.extension}", "环信")
        }

    }

}
