/*
 * Keeps one lazily built instance of each Hyphenate chat SDK listener (connection, message,
 * contact and group change) and returns that same object on every later call, so the instance
 * registered with the SDK can be found again. Handlers that show toasts, open screens, raise
 * notifications or delete conversations post that work to the main looper. Incoming messages and
 * read receipts are forwarded as EventBus events (MessageEvent, IsReadedEvent) to whatever
 * subscribes. Incoming messages may also trigger a notification through NotifyUtil. Each listener
 * captures the Context given to the first call of its getter, and later Context arguments are
 * ignored.
 */
package weltevik.hzy.app.chat

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.hyphenate.EMConnectionListener
import com.hyphenate.EMContactListener
import com.hyphenate.EMError
import com.hyphenate.EMGroupChangeListener
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMGroupReadAck
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMMucSharedFile
import com.hyphenate.util.NetUtils

import hzy.app.chatlibrary.chat.IsReadedEvent
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getGroupMiandarao
import hzy.app.networklibrary.util.getMessageNotify

import weltevik.hzy.app.login.LoginLayoutActivity
import weltevik.hzy.app.login.LoginUtil

import org.greenrobot.eventbus.EventBus

object IMListener {

    /**
     * Null until getConnectionListener first runs. Nothing in this object sets it back to null, so
     * the first instance lasts for the process.
     */
    private var connectionListener: EMConnectionListener? = null

    /**
     * Built on the first getMsgListener call and then reused. It keeps the Context from that first
     * call.
     */
    private var msgListener: EMMessageListener? = null

    /**
     * Built on the first getFriendListener call. Its callbacks only log.
     */
    private var addFriendListener: EMContactListener? = null
    //group change listener
    private var mGroupChangeListener: EMGroupChangeListener? = null

    /**
     * Builds the listener only when none exists yet. A second call with another Context returns
     * the old instance, which still holds the first Context.
     */
    fun getConnectionListener(mContext: Context): EMConnectionListener {
        if (connectionListener == null) {
            LogUtil.show("聊天服务器连接监听，connectionListener为null", "环信")
            connectionListener = object : EMConnectionListener {
                override fun onConnected() {
                    LogUtil.show("聊天服务器已连接", "环信")
                }

                // The body runs on the main looper because it shows a toast and starts the login
                // screen. Only two error codes change app state; every other code is just logged.
                override fun onDisconnected(errorCode: Int) {
                    Handler(Looper.getMainLooper())
                        .post(object : Runnable {
                            override fun run() {
                                when (errorCode) {
                                    EMError.USER_REMOVED -> {
                                        // 显示账号已被删除
                                        LogUtil.show("账号已被删除", "环信")
                                        // Login info is cleared before the toast and the login
                                        // screen. After the account is removed, the app is left
                                        // logged out whether or not the screen opens.
                                        LoginUtil.clearLoginInfo(mContext)
                                        Toast.makeText(mContext, "账号已被删除", Toast.LENGTH_SHORT).show()
                                        // Same sequence as the device-conflict branch below, but
                                        // with first argument 5 instead of 6. The second argument
                                        // is 1 in both cases.
                                        LoginLayoutActivity.newInstance(mContext, 5, 1)
                                    }
                                    EMError.USER_LOGIN_ANOTHER_DEVICE -> {
                                        // 显示帐号在其他设备登录
                                        LogUtil.show("帐号在其他设备登录", "环信")
                                        LoginUtil.clearLoginInfo(mContext)
                                        Toast.makeText(mContext, "帐号在其他设备登录", Toast.LENGTH_SHORT).show()
                                        LoginLayoutActivity.newInstance(mContext, 6, 1)
                                    }
                                    else -> if (NetUtils.hasNetwork(mContext)) {
                                        // 连接不到聊天服务器
                                        LogUtil.show("连接不到聊天服务器---$errorCode", "环信")
                                    } else {
                                        // 当前网络不可用，请检查网络设置
                                        LogUtil.show("当前网络不可用，请检查网络设置", "环信")
                                    }
                                }
                            }
                        })
                }
            }
        }
        // Non-null at this point, because the branch above assigns the field whenever it was null.
        return connectionListener!!
    }

    /**
     * Returns the cached message listener, creating it once with the given Context.
     */
    fun getMsgListener(mContext: Context): EMMessageListener {
        if (msgListener == null) {
            msgListener = object : EMMessageListener {

                // The MessageEvent carries every message and is posted before the notification
                // setting is read. In-app screens therefore get new messages even when
                // notifications are turned off.
                override fun onMessageReceived(messages: List<EMMessage>) {
                    val event = MessageEvent()
                    event.messageList.addAll(messages)
                    EventBus.getDefault().post(event)
                    // When message notifications are off, the method stops here and nothing is
                    // posted to the main looper.
                    if (!getMessageNotify(mContext)) {
                        return
                    }

                    LogUtil.show("======收到消息======" + Thread.currentThread().name, "环信")
                    // The per-message notification filtering and display run on the main thread.
                    Handler(Looper.getMainLooper())
                        .post(object : Runnable {
                            override fun run() {
                                for (item in messages) {
                                    //正在聊天中
                                    if (AppManager.isForeground(mContext, ChatActivity::class.java.name) &&
                                            item.conversationId() == ChatActivity.conversationId) {
                                        continue
                                    }
                                    // The setting is a comma-separated list of conversation IDs,
                                    // compared by exact string match. For example, with "g1,g2", a
                                    // message whose conversationId() is "g2" is skipped. A blank
                                    // setting skips this check entirely. The list applies to
                                    // single chats as well as groups, because only the ID is
                                    // compared.
                                    if (getGroupMiandarao(mContext).isNotEmpty()) {
                                        var listGroup = getGroupMiandarao(mContext).split(",")
                                        var isMian = false
                                        for (item1 in listGroup) {
                                            if (item1 == item.conversationId()) {
                                                isMian = true
                                                break
                                            }
                                        }

                                        if (isMian) {
                                            continue
                                        }
                                    }
                                    // The try keeps an exception for one message from stopping
                                    // notifications for the rest of the batch.
                                    try {
                                        val bean = MessageBean()
                                        when (item.chatType) {
                                            EMMessage.ChatType.Chat -> {
                                                // The prefix records the chat type in the bean: "c_"
                                                // for one-to-one chat and "gc_" for group chat. Any
                                                // other chat type falls through to the empty branch
                                                // and raises no notification.
                                                bean.conversationChatType = "c_"
                                                bean.conversationId = item.conversationId()
                                                NotifyUtil.initNotify(mContext, bean)
                                            }
                                            EMMessage.ChatType.GroupChat -> {
                                                bean.conversationChatType = "gc_"
                                                bean.conversationId = item.conversationId()
                                                NotifyUtil.initNotify(mContext, bean)
                                            }
                                            else -> {
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        })

                }

                // Command messages are only logged. No event or notification is produced.
                override fun onCmdMessageReceived(messages: List<EMMessage>) {
                    LogUtil.show("====收到透传消息========", "环信")
                }

                // Unlike onMessageReceived, this posts straight from the calling thread. Delivery
                // thread is then decided by each subscriber's EventBus thread mode.
                override fun onMessageRead(messages: List<EMMessage>) {
                    LogUtil.show("=====收到已读回执=======", "环信")
                    val event = IsReadedEvent()
                    event.messageList.addAll(messages)
                    EventBus.getDefault().post(event)
                }

                // Delivery receipts, recalls and message changes below are only logged. No event
                // reaches the UI for them.
                override fun onMessageDelivered(message: List<EMMessage>) {
                    LogUtil.show("===收到已送达回执=========", "环信")
                }

                override fun onMessageRecalled(messages: List<EMMessage>) {
                    LogUtil.show("======消息被撤回======", "环信")
                }

                override fun onMessageChanged(message: EMMessage, change: Any) {
                    LogUtil.show("====消息状态变动========", "环信")
                }

                // This callback and the next one defer to the interface's default implementations.
                override fun onGroupMessageRead(list: MutableList<EMGroupReadAck>?) {
                    super.onGroupMessageRead(list)
                }

                override fun onReadAckForGroupMessageUpdated() {
                    super.onReadAckForGroupMessageUpdated()
                }
            }
        }
        return msgListener!!
    }

    /**
     * The Context is accepted to match the other getters but is not used by any of these
     * callbacks.
     */
    fun getFriendListener(mContext: Context): EMContactListener {
        if (addFriendListener == null) {
            addFriendListener = object : EMContactListener {
                override fun onContactAdded(username: String?) {
                    LogUtil.show("======增加联系人时回调此方法======", "环信")
                }

                override fun onContactDeleted(username: String?) {
                    LogUtil.show("======被删除时回调此方法======", "环信")
                }

                override fun onContactInvited(username: String?, reason: String?) {
                    LogUtil.show("======收到好友邀请======", "环信")
                }

                override fun onFriendRequestAccepted(username: String?) {
                    LogUtil.show("======好友请求被同意======", "环信")
                }

                override fun onFriendRequestDeclined(username: String?) {
                    LogUtil.show("======好友请求被拒绝======", "环信")
                }

            }
        }
        return addFriendListener!!
    }

    /**
     * Of all these group callbacks, only onGroupDestroyed does more than log.
     */
    fun getGroupChangeListener(mContext: Context): EMGroupChangeListener {
        if (mGroupChangeListener == null) {
            mGroupChangeListener = object : EMGroupChangeListener {
                override fun onUserRemoved(groupId: String?, groupName: String?) {
                    LogUtil.show("当前登录用户被管理员移除出群组", "环信")
                }

                override fun onInvitationAccepted(groupId: String?, invitee: String?, reason: String?) {
                    LogUtil.show("群组邀请被接受", "环信")
                }

                override fun onInvitationDeclined(groupId: String?, invitee: String?, reason: String?) {
                    LogUtil.show("群组邀请被拒绝", "环信")
                }

                override fun onOwnerChanged(groupId: String?, newOwner: String?, oldOwner: String?) {
                    LogUtil.show("转移群组所有者权限", "环信")
                }

                override fun onInvitationReceived(groupId: String?, groupName: String?, inviter: String?, reason: String?) {
                    LogUtil.show("当前用户收到加入群组邀请", "环信")
                }

                override fun onMemberExited(groupId: String?, member: String?) {
                    LogUtil.show("群组成员主动退出事件", "环信")
                }

                override fun onSharedFileDeleted(groupId: String?, fileId: String?) {
                    LogUtil.show("群组删除共享文件事件", "环信")
                }

                override fun onSharedFileAdded(groupId: String?, sharedFile: EMMucSharedFile?) {
                    LogUtil.show("群组增加共享文件事件", "环信")
                }

                override fun onAutoAcceptInvitationFromGroup(groupId: String?, inviter: String?, inviteMessage: String?) {
                    LogUtil.show("自动同意加入群组", "环信")
                }

                override fun onRequestToJoinDeclined(groupId: String?, groupName: String?, decliner: String?, reason: String?) {
                    LogUtil.show("加群申请被拒绝", "环信")
                }

                override fun onRequestToJoinReceived(groupId: String?, groupName: String?, applicant: String?, reason: String?) {
                    LogUtil.show("用户申请加入群", "环信")
                }

                override fun onRequestToJoinAccepted(groupId: String?, groupName: String?, accepter: String?) {
                    LogUtil.show("加群申请被对方接受", "环信")
                }

                override fun onAdminRemoved(groupId: String?, administrator: String?) {
                    LogUtil.show("取消某管理员权限", "环信")
                }

                override fun onMuteListAdded(groupId: String?, mutes: MutableList<String>?, muteExpire: Long) {
                    LogUtil.show("有成员被禁言", "环信")
                }

                override fun onMemberJoined(groupId: String?, member: String?) {
                    LogUtil.show("群组加入新成员事件", "环信")
                }

                override fun onMuteListRemoved(groupId: String?, mutes: MutableList<String>?) {
                    LogUtil.show("有成员从禁言列表中移除", "环信")
                }

                override fun onGroupDestroyed(groupId: String?, groupName: String?) {
                    LogUtil.show("群组被解散", "环信")
                    // A null group ID is ignored, since it cannot name a conversation to delete.
                    if (groupId != null) {
                        Handler(Looper.getMainLooper())
                            .post(object : Runnable {
                                override fun run() {
                                    try {
                                        // Deletes the local conversation for the destroyed group;
                                        // the true argument also removes its stored messages. This
                                        // runs before the event is posted, so subscribers that
                                        // reload conversations no longer see it.
                                        EMClient.getInstance().chatManager().deleteConversation(groupId, true)
                                        // This event has an empty message list and isDelete set to
                                        // true. That lets subscribers tell it apart from a
                                        // new-message event.
                                        val event = MessageEvent()
                                        event.isDelete = true
                                        EventBus.getDefault().post(event)
                                    } catch (e: Exception) {
                                        // Exceptions are caught and printed, so a failed deletion
                                        // does not crash the main looper. The event is skipped if
                                        // the deletion throws.
                                        e.printStackTrace()
                                    }
                                }
                            })
                    }
                }

                override fun onAdminAdded(groupId: String?, administrator: String?) {
                    LogUtil.show("添加成员管理员权限", "环信")
                }

                override fun onAnnouncementChanged(groupId: String?, announcement: String?) {
                    LogUtil.show("群公告更改事件", "环信")
                }
            }
        }
        // Non-null at this point, because the block above creates the listener on the first call.
        return mGroupChangeListener!!
    }
}
