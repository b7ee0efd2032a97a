/*
 * Acts as the permission callback that opens a chat. Once the permission is granted, it stores the
 * conversation id in the shared ChatActivity.conversationId_obj and starts ChatActivity with the
 * title, id and type as extras. Either kind of denial shows the same explanatory dialog instead.
 */
package weltevik.hzy.app.chat

import android.app.Activity
import android.content.Intent

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.PermissionUtil

import weltevik.hzy.app.R

class ChatActivityCompanionNewInstanceClosure(private val conversationId: String?,
                                              private val mContext: BaseActivity,
                                              private val toUserName: String?,
                                              private val conversationType: String?) : BasePermission {
    override fun grantPermission(name: String) {
        // A null id or title becomes an empty string, while a null conversation type is passed
        // through unchanged.
        ChatActivity.conversationId_obj = conversationId?:""
        val intent = Intent(mContext, ChatActivity::class.java)
                .putExtra("nameTitle", toUserName?:"")
                .putExtra("conversationId", conversationId?:"")
                .putExtra("conversationType", conversationType)
        mContext.startActivity(intent)
    }

    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
    }

    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
    }
}
