/*
 * Opens the full-screen image preview. getImageInfo copies the URL and the source view's size and
 * window position, with y reduced by AppUtil.getStatusBarReal, into an ImageInfo.
 * startPreviewImageActivity puts the list, a checked start index and the download flag into a
 * Bundle for MyImagePreviewActivity. clickSinglePhoto chains both for one image.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.imagepick.MyImagePreviewActivity

/*
 * 大图预览
 */

/** 由图片地址和展示它的控件生成预览信息（位置、尺寸用于进出动画） */
fun getImageInfo(mContext: Context, url: String?, imageView: View): ImageInfo {
    val imageInfo = ImageInfo()
    imageInfo.bigImageUrl = url ?: ""
    imageInfo.thumbnailUrl = url ?: ""
    imageInfo.imageViewWidth = imageView.width
    imageInfo.imageViewHeight = imageView.height
    val locations = IntArray(2)
    imageView.getLocationInWindow(locations)
    imageInfo.imageViewX = locations[0]
    imageInfo.imageViewY = locations[1] - AppUtil.getStatusBarReal(mContext)
    return imageInfo
}

/**
 * On the JVM the receiver becomes the first parameter, so without JvmName this would clash with
 * getImageInfo(Context, String?, View).
 */
@JvmName("getImageInfoExt")
fun Context.getImageInfo(url: String?, imageView: View): ImageInfo {
    return getImageInfo(this, url, imageView)
}

/**
 * 打开大图预览
 * @param list ImageInfo 列表
 * @param position 当前显示第几张
 * @param isShowDownload 是否显示保存图片
 */
fun startPreviewImageActivity(mContext: Context, list: ArrayList<out Any>, position: Int, isShowDownload: Boolean = true) {
    if (list.isEmpty()) {
        return
    }
    val intent = Intent(mContext, MyImagePreviewActivity::class.java)
    val b = Bundle()
    // Stored as Serializable, so every element must be Serializable.
    b.putSerializable("IMAGE_INFO", list)
    // An out-of-range position, such as 5 for a 3-item list, opens the first image.
    b.putInt("CURRENT_ITEM", if (position in 0 until list.size) position else 0)
    b.putBoolean("IS_SHOW_DOWNLOAD", isShowDownload)
    intent.putExtras(b)
    // A non-Activity context needs NEW_TASK to start an activity.
    if (mContext !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    mContext.startActivity(intent)
    if (mContext is Activity) {
        mContext.overridePendingTransition(0, 0)
    }
}

/**
 * Uses JvmName to avoid the same clash as getImageInfoExt.
 */
@JvmName("startPreviewImageActivityExt")
fun Context.startPreviewImageActivity(list: ArrayList<out Any>, position: Int, isShowDownload: Boolean = true) {
    startPreviewImageActivity(this, list, position, isShowDownload)
}

/** 点击单张图片查看大图 */
fun clickSinglePhoto(mContext: Context, imageView: View, url: String?) {
    if (url.isNullOrEmpty()) {
        return
    }
    val list = ArrayList<ImageInfo>()
    list.add(getImageInfo(mContext, url, imageView))
    startPreviewImageActivity(mContext, list, 0)
}
