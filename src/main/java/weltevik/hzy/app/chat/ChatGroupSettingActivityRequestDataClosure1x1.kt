package weltevik.hzy.app.chat

import hzy.app.networklibrary.base.BaseRequestUtil

/**
 * This Runnable reloads member data from mListMember, refreshes the adapter, and then calls
 * BaseRequestUtil.nextInfoCommon with the activity's context.
 */
internal class ChatGroupSettingActivityRequestDataClosure1x1(val outer: RequestDataCallback) : Runnable {
    override fun run() {
        outer.activity.initRequestData(outer.activity.mListMember)
        outer.activity.mAdapter?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(outer.activity.mContext, outer.activity, null)
    }


}
