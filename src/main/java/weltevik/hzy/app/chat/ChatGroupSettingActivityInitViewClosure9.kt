/*
 * Handles the delete-and-leave action for a group chat. After a confirmation dialog, it removes
 * the current user from the group on a background thread. The owner destroys a group of one or
 * fewer members; otherwise the owner hands ownership to another member and then leaves, and other
 * users simply leave. On success it posts a MessageEvent and finishes the activity.
 */
package weltevik.hzy.app.chat

import android.view.View
import com.hyphenate.chat.EMClient
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import org.greenrobot.eventbus.EventBus
import weltevik.hzy.app.common.AppTipDialogFragment

internal class ChatGroupSettingActivityInitViewClosure9(val activity: ChatGroupSettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // When isFastClick returns true, the click is ignored and no dialog opens.
        AppUtil.isFastClick().let {
            if (!it) {
                //退出群聊的message
                AppTipDialogFragment.newInstance("确定删除并退出群聊吗？").also { fragment ->
                    fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            activity.mContext.showDialogLoading(true)
                            // Group calls run on an executor thread, so every view change below
                            // goes through runOnUiThread.
                            ExecutorObj.newExecutorService().execute {
                                try {
                                    // The user id is compared as a string with ownerId to decide
                                    // whether the leaver owns the group.
                                    if (getUserId(activity.mContext).toString() == activity.ownerId) {
                                        if (activity.mListMember.size <= 1) {
                                            EMClient.getInstance().groupManager().destroyGroup(activity.conversationId)

                                        } else {
                                            // The size here is at least 2, so index 1 exists; that
                                            // member becomes owner before the leave.
                                            EMClient.getInstance().groupManager().changeOwner(activity.conversationId, activity.mListMember[1])
                                            EMClient.getInstance().groupManager().leaveGroup(activity.conversationId)
                                        }
                                    } else {
                                        EMClient.getInstance().groupManager().leaveGroup(activity.conversationId)
                                    }
                                } catch (e: Exception) {
                                    // Any exception only hides the loader and returns early, so no
                                    // event is posted and the activity stays open.
                                    LogUtil.show("退群异常", "环信")
                                    e.printStackTrace()
                                    activity.mContext.runOnUiThread {
                                        activity.mContext.showDialogLoading(false)
                                    }
                                    return@execute
                                }
                                activity.mContext.runOnUiThread {
                                    activity.mContext.showDialogLoading(false)
                                    EventBus.getDefault().post(MessageEvent().apply {
                                        isDelete = true
                                    })
                                    activity.finish()
                                }
                            }
                        }
                    }
                }.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }
    }
}
