/*
 * Handles a tap on a location message. If the message has address data, it is handed to the list
 * listener; otherwise a centred toast is shown. Rapid repeat taps are ignored.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 点击聊天发送的位置
 */
internal class ChatRecyclerDataInitDataInitViewInlinedWithLambda1x7(val initData: InitDataHelper, val info: MessageBean, val position: Int, val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick())
            return
        if (info.addressEvent != null) {
            // The value 2 goes to BaseParams, and the message itself travels in valueDataList for
            // clickItem to read.
            val params = BaseParams(2)
            params.valueDataList.add(info)
            initData.listener.clickItem(params)
        } else
            initData.mContext.showToastCenterText(initData.mContext.getString(R.string.chat_weizhi_weizhi))
    }
}
