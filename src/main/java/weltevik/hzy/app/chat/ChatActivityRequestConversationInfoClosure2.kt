/*
 * Handles the response that fetches the other user's profile. If the conversation's extField
 * carries a non-empty nameAlias, it replaces the returned nickname. The result sets
 * activity.toUserName, the header title and activity.toUserHeadIcon. The same data is then cached
 * in PersonInfoLitePal on a background executor. Errors are ignored.
 */
package weltevik.hzy.app.chat

import android.text.TextUtils
import com.hyphenate.chat.EMClient
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.view.LayoutHeader
import weltevik.hzy.app.R

/**
 * 处理对方用户信息
 */

class ChatActivityRequestConversationInfoClosure2(val activity: ChatActivity, activity1: BaseActivity)
    : HttpObserver<PersonInfoBean>(activity1) {

    override fun next(t: BaseResponse<PersonInfoBean>) {
        // A response with null data returns early, so the title and cached profile stay as they
        // were.
        val data = t.data ?: return

        val conversation = EMClient.getInstance().chatManager().getConversation(
                activity.conversationId
        )
        if (conversation != null && !TextUtils.isEmpty(conversation.extField)) {

            val bean = activity.getConversationExt(conversation.extField)
            if (bean != null) {
                if (!bean.nameAlias.isNullOrEmpty())
                    // The alias overwrites data.nickname itself, so the title and the cached
                    // record both use the alias.
                    data.nickname = bean.nameAlias
            }

        }


        activity.toUserName = data.nickname
        activity.findViewById<LayoutHeader>(R.id.layout_header).setTitle(activity.toUserName)
        activity.toUserHeadIcon = data.headIcon

        //缓存 通知栏里面用到的用户信息
        val executorService = ExecutorObj.newExecutorService()
        // The `!!` throws if ExecutorObj returns no executor. The record is keyed by
        // conversationId, and saveOrUpdate writes it without blocking the callback.
        executorService!!.execute {
            val litePal = PersonInfoLitePal()
            litePal.userId = activity.conversationId
            litePal.headIcon = data.headIcon
            litePal.nickname = data.nickname
            litePal.vipStatus = data.vipStatus
            litePal.saveOrUpdate()
        }
    }

    /**
     * An error leaves the current title and cache unchanged.
     */
    override fun error(errorInfo: String?) {

    }
}
