/*
 * Upload callback shared by the product photo uploads. Each success swaps a local path for its
 * uploaded name in the product photo strings and counts imgSize down, and reaching zero triggers
 * requestUpdateInfo.
 */
package weltevik.hzy.app.publish

import android.text.TextUtils
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback
import java.util.concurrent.atomic.AtomicReference

class FabuChangshangInfoFragmentUploadListPhotoClosure(private val THIS: FabuChangshangInfoFragment, private val imgSize: AtomicReference<Int?>) : OSSUploadProgressCallback {
    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
    }

    override fun onFail() {
        THIS.mContext.runOnUiThread {
            showToast(THIS.mContext, "上传图片失败")
            THIS.mContext.showDialogLoading(false)
        }
    }

    override fun onSuccess(fileName: String, filePath: String) {
        // Null counts as 0. Failures never decrement the count, so with 3 uploads and one failure
        // it stops at 1 and requestUpdateInfo does not run.
        imgSize.set((imgSize.get() ?: 0) - 1)
        // Replace the local path with the uploaded file name in each product's photo list
        for (info in THIS.mListChanpin) {
            val realList = AppUtil.getPhotoRealList(info.photo)
            if (realList.contains(filePath)) {
                // Only the first match is replaced; e.g. photos p1,p2 with filePath p2 are
                // rejoined as p1 and the new name, separated by a comma.
                realList[realList.indexOf(filePath)] = fileName
            }
            var photos = ""
            for (r in realList) {
                photos = if (TextUtils.isEmpty(photos)) {
                    StringBuilder(photos).append(r).toString()
                } else {
                    StringBuilder(photos).append(',').append(r).toString()
                }
            }
            info.photo = photos
        }

        if (imgSize.get() == 0) {
            THIS.requestUpdateInfo()
        }
    }
}
