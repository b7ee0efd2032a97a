/*
 * Receives per-file callbacks from an OSS upload batch and counts down the files still pending in
 * the shared imgSize. Each success swaps that file's local path in imgPostUrl for its uploaded
 * name. When the count reaches zero, it joins the names into one comma-separated string and hands
 * it to pushEvent.
 */
package hzy.app.networklibrary.view

import android.text.TextUtils
import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback
import java.util.concurrent.atomic.AtomicReference

class LayoutPhotoSelectRequestUploadPhotoClosure4(private val main: LayoutPhotoSelect, private val imgSize: AtomicReference<Int?>, private val imgPostUrl: ArrayList<String>, private val mContext: BaseActivity, private val baseFragment: BaseFragment?) : OSSUploadProgressCallback {

    override fun onUploading(current: Int, currentSize: String, totalSize: String) {

    }

    override fun onSuccess(fileName: String, filePath: String) {
        // A null count is read as zero before decrementing.
        imgSize.set((imgSize.get() ?: 0) - 1)

        // Replacement is done in place, so the joined result keeps the order of selection; a
        // duplicated path replaces only its first occurrence.
        if (imgPostUrl.contains(filePath)) {
            imgPostUrl[imgPostUrl.indexOf(filePath)] = fileName
        }

        if (imgSize.get() == 0) {
            var picUrl = ""
            // For example, [a, b] becomes "a,b"; the empty check stops a leading comma.
            for (url in imgPostUrl) {
                picUrl = if (TextUtils.isEmpty(picUrl)) "$picUrl$url" else "$picUrl,$url"
            }

            LogUtil.show("Thread:${Thread.currentThread().name}====picture:$picUrl", "picture")

            main.pushEvent(mContext, picUrl, baseFragment)

        }

    }

    override fun onFail() {
        // Failure callbacks may arrive off the main thread, so the toast and hiding the loading
        // dialog are posted to the UI thread.
        mContext.runOnUiThread {
            showToast(mContext, mContext.getString(R.string.shangchuantupian_fail))
            mContext.showDialogLoading(false)
        }
    }


}
