/*
 * Adds the people in list to the group whose id is activity.conversationId through the Hyphenate
 * SDK, then sends a group text message announcing the invitation. When isOwner is true they are
 * added directly; otherwise they are invited. The message carries a JSON extension with msgType 1
 * and, when a local record for that id exists, the combined head icons and the group name. Sending
 * the message ends in one of two UI-thread outcomes: success hides the loading dialog, refreshes
 * the activity and posts the message on the event bus; a send error or any exception hides the
 * dialog and shows a failure toast.
 */
package weltevik.hzy.app.chat

import com.google.gson.Gson
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.showToast
import org.litepal.LitePal

internal class ChatGroupSettingActivityEventInfoClosure (
    private val activity: ChatGroupSettingActivity,
    private val list: ArrayList<PersonInfoBean>,
    private val isOwner: Boolean) : Runnable {
    override fun run() {
        try{
            //好友id
            val groupIds: Array<String?> = arrayOfNulls(list.size)
            //好友昵称
            var userNickname = ""
            //环信消息携带头像
            var headIcon = ""
            // i fills groupIds in list order. A null nickname or icon becomes "", so a null in the
            // middle leaves an empty slot, but a leading null is dropped: nicknames "A", null, "C"
            // give "A,,C", while null, "B" give "B".
            var i = 0
            for (it in list) {
                groupIds[i++] = it.userId.toString()
                userNickname = if (userNickname.isEmpty()) it.nickname ?: "" else "$userNickname,${it.nickname ?: ""}"
                headIcon = if (headIcon.isEmpty()) it.headIcon ?: "" else "$headIcon,${it.headIcon ?: ""}"
            }
            // Only the owner adds members outright; anyone else sends an invitation with an empty
            // reason.
            if (isOwner) {
                EMClient.getInstance().groupManager()
                    .addUsersToGroup(activity.conversationId, groupIds)
            } else {
                EMClient.getInstance().groupManager()
                    .inviteUser(activity.conversationId, groupIds, "")
            }
            val txt = EMMessage.createTxtSendMessage(
                StringUtil.encode(
                    "${activity.mContext.getName()} 邀请 $userNickname" +
                            "加入群聊"
                ), activity.conversationId
            )
            val extBean = MessageExtBean()
            val friend = LitePal.where("userId=?", activity.conversationId)
                .findFirst(PersonInfoLitePal::class.java)
            // With no local record, groupHeadIcon and groupName keep whatever MessageExtBean
            // starts with.
            if (friend != null) {
                // The stored record's icon comes first, followed by the invited members' icons.
                extBean.groupHeadIcon = "${friend.headIcon},$headIcon"
                extBean.groupName = friend.nickname
            }
            extBean.msgType = 1
            txt.setAttribute("isMsgExt", Gson().toJson(extBean))
            txt.chatType = EMMessage.ChatType.GroupChat
            txt.messageStatusCallback = object : EMCallBack {
                override fun onSuccess() {
                    LogUtil.show("isOwner:${isOwner}邀请新成员成功", "环信")
                    // The dialog and activity are touched only inside runOnUiThread.
                    activity.mContext.runOnUiThread {
                        activity.mContext.showDialogLoading(false)
                        // The reload comes first, then the sent message is posted so listeners can
                        // show it.
                        activity.requestData()
                        val msgEvent = MessageEvent()
                        msgEvent.messageList.add(txt)
                        EventBusUtil.post(msgEvent)
                    }
                }

                override fun onError(i: Int, s: String?) {
                    LogUtil.show("isOwner:${isOwner}邀请新成员失败", "环信")
                    activity.mContext.runOnUiThread {
                        activity.mContext.showDialogLoading(false)
                        activity.mContext.showToast("邀请新成员失败")
                    }

                }

                override fun onProgress(i: Int, s: String?) {

                }
            }
            EMClient.getInstance().chatManager().sendMessage(txt)
        } catch (e: Exception) {
            LogUtil.show("邀请新成员异常", "环信")
            e.printStackTrace()
            activity.mContext.runOnUiThread {
                activity.mContext.showDialogLoading(false)
                activity.mContext.showToast("邀请新成员失败")
            }
        }
    }
}
