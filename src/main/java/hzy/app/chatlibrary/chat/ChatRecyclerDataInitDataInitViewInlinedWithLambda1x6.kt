/*
 * Opens the image preview when a chat image is tapped. It gathers every message in initData.list
 * that has an image path, in list order, and starts the preview at the tapped one. Taps that
 * arrive too quickly are ignored.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity

/**
 * 点击聊天发送的图片
 */
internal class ChatRecyclerDataInitDataInitViewInlinedWithLambda1x6(val root: View, val initData: InitDataHelper, val info: MessageBean, val position: Int, val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick())
            return
        val list = ArrayList<Any>()
        var pos = 0
        for (bean in initData.list)
            if (!bean.imagePath.isNullOrEmpty()) {
                if (bean.emMessage?.msgId == info.emMessage?.msgId) {
                    // pos counts only image messages, so the third image message gives 2. If none
                    // match, pos stays 0; if several match, the last one wins.
                    pos = list.size
                }
                // Every entry uses the tapped row's photo view.
                list.add(getImageInfo(initData.mContext, bean.imagePath, root.findViewById<ImageView>(R.id.photo_chat)))
            }
        startPreviewImageActivity(initData.mContext,
                list, pos)
    }
}
