/*
 * Forwards a clicked message row's MessageBean to the owner's listener wrapped in BaseParams(6),
 * and drops clicks that AppUtil.isFastClick rejects.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.AppUtil

internal class ChatRecyclerDataInitDataInitViewInlinedWithLambda1x3(private val owner: InitDataListener,
                                                                   private val info: MessageBean,
                                                                   private val position: Int,
                                                                   private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Unlike the video handler, this adds the whole MessageBean rather than a DataInfoBean.
        val params = BaseParams(6)
        params.valueDataList.add(info)
        owner.listener.clickItem(params)
    }
}
