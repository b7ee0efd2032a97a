/*
 * Handles a long press on one chat message bubble. It computes a screen position beside the
 * bubble, opens MessageMoreDialogFragment there and acts on the option reported through the
 * dialog's dismiss listener: type 1 copies decoded text, 3 deletes the message, 4 saves an image
 * or downloads a video, and 7 posts a collect event. Deletion goes through the Hyphenate
 * conversation first, then the shared list and ChatRecyclerData.mAdapter.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View

import com.hyphenate.chat.EMChatManager
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.util.DownloadUtil
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.StringUtil

/**
 * Everything is captured when the row is bound; info, targetView and holder stay tied to that row.
 */
internal class LongClickListener constructor(
    private val chatRecyclerData: ChatRecyclerData, private val info: MessageBean, private val targetView: View,
    private val isLeft: Boolean, private val dpSpace: Int, private val dp100: Int, private val mContext: BaseActivity,
    private val conversationId: String, private val holder: RecyclerView.ViewHolder, private val list: ArrayList<MessageBean>
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        // Messages without an EMMessage consume the press and show no menu.
        if (info.emMessage == null) {
            return true
        }

        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        // Left bubbles get the menu to their right, right bubbles to their left. With 24px space
        // and 300px dp100: x=200, width=300 gives 524 on the left side; x=600 gives 600-24-300=276
        // on the right side. y is shifted up by the status bar height.
        val fragment = MessageMoreDialogFragment.newInstance(
            (if (isLeft) location[0] + targetView.width + dpSpace else location[0] - dpSpace - dp100),
            location[1] - AppUtil.getStatusBarReal(mContext), info
        )
        fragment.mOnDismissListener =
            object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int, info: BaseDataBean) {
                    // The info parameter here shadows the outer one; it is whatever bean the
                    // dialog passes back, and only a MessageBean gets posted.
                    if (type == 7) {
                        if (info is MessageBean) {
                            val collectMessageEvent = ChatRecyclerData.CollectMessageEvent()
                            collectMessageEvent.info = info
                            EventBusUtil.post(collectMessageEvent)
                        }
                    }
                }

                override fun onConfirmClick(type: Int) {
                    when (type) {
                        1 -> {
                            //复制内容
                            AppUtil.copy(mContext, StringUtil.decode(info.lastMessage), mContext.getString(R.string.yifuzhi_tip))
                        }

                        3 -> {
                            val chatManager: EMChatManager = EMClient.getInstance().chatManager()
                            // If the conversation cannot be found, neither the SDK store nor the
                            // list is changed.
                            val conversation: EMConversation? = chatManager.getConversation(conversationId)
                            if (conversation != null && info.emMessage != null) {
                                conversation.removeMessage(info.emMessage!!.msgId)
                                var realPosition: Int? = null
                                chatRecyclerData.mAdapter?.let {
                                    // The position is resolved from the holder when the option is
                                    // chosen, not taken from bind time.
                                    realPosition = it.getRealPosition(holder)
                                }

                                if (realPosition != null) {
                                    //手动在列表界面中移除
                                    list.removeAt(realPosition!!)

                                    chatRecyclerData.mAdapter?.notifyItemRemoved(realPosition!!)
                                    // After 500 ms a full refresh rebinds the remaining rows once
                                    // the removal animation has had time to run.
                                    ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                                        override fun callBack() {
                                            //刷新界面中的列表
                                            chatRecyclerData.mAdapter?.notifyDataSetChanged()
                                        }
                                    })
                                }
                            }
                        }

                        4 -> {
                            //保存-图片 or 保存视频
                            if (!info.imagePath.isNullOrEmpty()) {
                                ImageDownloadUtil.saveImageToGallery(mContext, info.imagePath)
                            } else if (info.vodSeconds > 0 && !info.remoteVodPath.isNullOrEmpty()) {
                                //下载视频
                                DownloadUtil.downloadVod(mContext, info.remoteVodPath)
                            }
                        }
                    }
                }
            }
        fragment.show(mContext.supportFragmentManager,
            MessageMoreDialogFragment::class.java.name)
        // Always consumes the long press.
        return true
    }


}
