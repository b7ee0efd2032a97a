/*
 * Loads a group's owner and members from the EMClient group manager on the thread that runs it. It
 * builds one PersonInfoBean per member, taking nickname, avatar and vip status from the local
 * LitePal cache when a row exists, then appends an empty bean for the add-member cell. The results
 * are posted to the UI thread, where the activity's ownerId, mList and mListMember are replaced
 * together before ChatGroupSettingActivityRequestDataClosure1x1 runs with this closure.
 */
package weltevik.hzy.app.chat

import com.hyphenate.chat.EMClient

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.LogUtil

import org.litepal.LitePal

/**
 * 群成员请求回调的外层：持有群设置页
 */
internal open class RequestDataCallback(val activity: ChatGroupSettingActivity)

/**
 * 读取群信息：群主和成员（群主在最前），成员昵称头像先取本地缓存，最后一格为"添加成员"
 */
internal class ChatGroupSettingActivityRequestDataClosure(activity: ChatGroupSettingActivity) :
    RequestDataCallback(activity), Runnable {

    override fun run() {
        // A failed lookup is treated like a missing group: the stack trace is printed and control
        // falls to the else branch that only logs.
        val group = try {
            EMClient.getInstance().groupManager().getGroup(activity.conversationId)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val memberIds = ArrayList<String>()
        val list = ArrayList<PersonInfoBean>()
        // The activity's current ownerId is kept when no group is found, and the list then holds
        // only the add-member cell.
        var ownerId = activity.ownerId
        if (group != null) {
            ownerId = group.owner ?: "0"
            // The owner goes first, and the contains check below keeps it from being added twice;
            // e.g. owner "7" with members ["7","9"] gives ["7","9"].
            memberIds.add(ownerId)
            group.members?.forEach {
                if (!memberIds.contains(it)) memberIds.add(it)
            }
            for (id in memberIds) {
                val bean = PersonInfoBean()
                // Ids that are not numbers become userId 0.
                bean.userId = id.toIntOrNull() ?: 0
                val litePal = LitePal.where("userId=?", id).findFirst(PersonInfoLitePal::class.java)
                if (litePal != null) {
                    bean.nickname = litePal.nickname
                    bean.headIcon = litePal.headIcon
                    bean.vipStatus = litePal.vipStatus
                }
                list.add(bean)
            }
        } else {
            LogUtil.show("没有找到群：${activity.conversationId}", "环信")
        }
        // 最后一格：添加成员
        list.add(PersonInfoBean())
        activity.mContext.runOnUiThread {
            activity.ownerId = ownerId
            activity.mList.clear()
            activity.mList.addAll(list)
            activity.mListMember.clear()
            activity.mListMember.addAll(memberIds)
            ChatGroupSettingActivityRequestDataClosure1x1(this).run()
        }
    }
}
