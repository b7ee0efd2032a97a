/*
 * Opens a video message's row, downloading the attachment first when no local file is present. If
 * vodPath is empty or its file is missing, it sets isClickRetry, registers a status callback,
 * marks the message in progress and calls downloadAttachment. On success the callback copies the
 * body's localUrl into vodPath, then on the UI thread clears the flag, refreshes the row and hands
 * the video to the listener. If the file already exists, the same BaseParams(4) payload goes to
 * the listener straight away.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVideoMessageBody
import hzy.app.chatlibrary.record.FileUtils
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import java.io.File

internal class ChatRecyclerDataInitDataInitViewInlinedWithLambda1x12(private val owner: InitDataListener,
                                                                    private val info: MessageBean,
                                                                    private val position: Int,
                                                                    private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        // isClickRetry stays true from the start of a download until onSuccess or onError clears
        // it, so taps during a download are ignored.
        if (info.isClickRetry) {
            return
        }
        if (AppUtil.isFastClick()) {
            return
        }

        if (info.vodPath.isNullOrEmpty() || !FileUtils.isFileExists(info.vodPath)) {
            //文件不存在即没有下载
            info.isClickRetry = true
            info.emMessage.setMessageStatusCallback(object : EMCallBack {
                override fun onSuccess() {
                    val body = info.emMessage.body
                    if (body is EMVideoMessageBody) {
                        LogUtil.show("=视频===onSuccess==${body.localUrl}===setMessageStatusCallback===", "环信")
                        // vodPath is updated only when the body is an EMVideoMessageBody. The
                        // later payload and any next click read this path.
                        info.vodPath = body.localUrl
                        LogUtil.show("==视频==onSuccess==${info.vodPath}==${File(info.vodPath!!).exists()}====setMessageStatusCallback===", "环信")
                    }
                    owner.context.runOnUiThread {
                        info.isClickRetry = false
                        info.emMessage.status = EMMessage.Status.SUCCESS
                        owner.mAdapter?.notifyItemChanged(position)
                        val bean = DataInfoBean()
                        bean.photo = info.vodThumbPath
                        bean.url = info.vodPath
                        // The BaseParams(4) payload is a single DataInfoBean, with photo set to
                        // the thumbnail path and url set to the local video path. It matches the
                        // payload built in the else branch.
                        val params = BaseParams(4)
                        params.valueDataList.add(bean)
                        owner.listener.clickItem(params)
                    }
                }

                override fun onProgress(progress: Int, status: String?) {
                    LogUtil.show("====onProgress=====setMessageStatusCallback==${progress}=", "环信")
                }

                override fun onError(code: Int, error: String?) {
                    LogUtil.show("====onError======setMessageStatusCallback====${error}=", "环信")
                    // On error the flag is cleared so that a later click can start a new download.
                    // The row is redrawn with FAIL status, and the listener is not called.
                    owner.context.runOnUiThread {
                        info.isClickRetry = false
                        info.emMessage.status = EMMessage.Status.FAIL
                        owner.mAdapter?.notifyItemChanged(position)
                    }
                }
            })
            // The row is shown as in progress before downloadAttachment is called, so feedback
            // appears before the download reports back.
            info.emMessage.status = EMMessage.Status.INPROGRESS
            owner.mAdapter?.notifyItemChanged(position)
            EMClient.getInstance().chatManager().downloadAttachment(info.emMessage)
        } else {
            // The flag is reset here as well, so the video opens directly with no download.
            info.isClickRetry = false
            val bean = DataInfoBean()
            bean.photo = info.vodThumbPath
            bean.url = info.vodPath
            val params = BaseParams(4)
            params.valueDataList.add(bean)
            owner.listener.clickItem(params)
        }
    }
}
