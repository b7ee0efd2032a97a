/*
 * Downloads a video from a URL with FileDownloader into the external storage root, naming the file
 * from the package name and the current millisecond time. This only happens when external storage
 * is mounted. With isShowDialog, the activity's loading dialog appears on pending and start.
 * Progress updates it with a percentage while its popup is showing. Completion and error always
 * hide the loading dialog and toast a result, whatever isShowDialog is. Every listener-driven UI
 * change goes through runOnUiThread. On completion, an existing file is handed to
 * SingleMediaScanner.
 */
package hzy.app.chatlibrary.util

import android.os.Environment
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.SingleMediaScanner
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import java.io.File

object DownloadUtil {

/**
 *
 * 视频下载
 */
fun downloadVod(mContext: BaseActivity, url: String,isShowDialog: Boolean = false ) {
    LogUtil.show("==url==视频======" + url, "视频下载")
    val packName = mContext.packageName
    // Without mounted external storage, nothing is downloaded and only the error toast is shown.
    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {//如果sdcard存在
        val sdcard = Environment.getExternalStorageDirectory()//获取手机sd卡的目录
        var fileName = sdcard.absolutePath//获取SD卡目录
        if (isShowDialog) {
            mContext.runOnUiThread { mContext.showToast(mContext.getString(R.string.dengdai_xiazai_tip)) }
        }

        // For package com.example.app and time 12345, the path becomes
        // <root>/com.example.app_12345.mp4; the timestamp keeps successive downloads from sharing
        // a name.
        val targetPath = fileName + File.separator + packName + '_' + System.currentTimeMillis() + ".mp4"

        FileDownloader.getImpl().create(url)
                .setPath(targetPath)
                .setListener(object : FileDownloadLargeFileListener() {

                    override fun pending(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                        if (isShowDialog) {
                            mContext.runOnUiThread { mContext.showDialogLoading(  true,true,true,0) }
                        }
                    }

                    // Warn and pause leave the loading dialog as it is.
                    override fun warn(task: BaseDownloadTask) {
                    }

                    override fun started(task: BaseDownloadTask) {
                        super.started(task)
                        if (isShowDialog) {
                            mContext.runOnUiThread { mContext.showDialogLoading(  true,true,true,0) }
                        }
                    }

                    override fun progress(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                        if (isShowDialog) {
                            mContext.runOnUiThread {
                                val loadingPopWindow = mContext.popWindow()
                                // Progress is forwarded only while the activity's popup window
                                // exists and is showing.
                                if (loadingPopWindow != null && loadingPopWindow.isShowing) {
                                    // Percent is 100f·soFar/total, so 512 of 2048 bytes gives 25.
                                    // A totalBytes of 0 gives Infinity or NaN, which toInt turns
                                    // into Int.MAX_VALUE or 0.
                                    mContext.showDialogLoading(  true,true,true,
                                            (100f * soFarBytes / totalBytes).toInt()
                                    )
                                }
                            }
                        }
                    }

                    override fun paused(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
                    }

                    override fun completed(task: BaseDownloadTask) {
                        mContext.runOnUiThread {
                            mContext.showDialogLoading(false)
                            val videoFile = File(targetPath)
                            // The media scan is started only if the file exists; the scanner
                            // instance is not kept, while the success toast shows regardless.
                            if (videoFile.exists()) {
                                //更新视频库
                                val single = SingleMediaScanner(mContext, videoFile, null)
                            }
                            mContext.showToastCenterText(mContext.getString(R.string.xiazai_chenggong))
                        }
                    }

                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        mContext.runOnUiThread {
                            mContext.showDialogLoading(false)
                            mContext.showToastCenterText(mContext.getString(R.string.xiazai_chucuo))
                        }
                    }
                })
                .start()
    } else {
        LogUtil.show("没有SD卡")
        // Unlike the listener branches, this toast runs directly on the calling thread.
        mContext.showToastCenterText(mContext.getString(R.string.xiazai_chucuo))
    }

}
}
