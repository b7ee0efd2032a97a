/*
 * Handles a member-profile response. On a background executor it saves each profile locally with
 * saveOrUpdate and copies the nickname and head icon into the matching entries of activity.mList.
 * It then posts an adapter refresh to the UI thread.
 */
package weltevik.hzy.app.chat

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.ExecutorObj

class ChatGroupSettingActivityInitRequestDataClosure(
        val activity: ChatGroupSettingActivity,
        t: BaseActivity) : HttpObserver<List<PersonInfoBean>>(t) {
    override fun next(t: BaseResponse<List<PersonInfoBean>>) {

        t.data?.let {
            ExecutorObj.newExecutorService().execute {
                for (mb in it as List<PersonInfoBean>) {
                    PersonInfoLitePal().apply {
                        userId = mb.userId.toString()
                        headIcon = mb.headIcon
                        nickname = mb.nickname
                        vipStatus = mb.vipStatus
                    }.saveOrUpdate()

                    // Entries are matched by userId, so every list entry with that id is updated.
                    activity.mList.forEach {
                        if (it.userId == mb.userId) {
                            it.nickname=mb.nickname
                            it.headIcon=mb.headIcon
                        }
                    }
                }
                // mList is changed off the main thread, so notifyDataSetChanged is posted back to
                // the UI thread.
                mContext.runOnUiThread {
                    activity.mAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun error(errorInfo: String?) {
    }
}
