/*
 * Builds processing query strings appended to stored file URLs. Watermark text goes in as
 * URL-safe, unpadded, unwrapped Base64 of its UTF-8 bytes, joined with & if photo already has a
 * query, else ?; an empty photo or text returns photo unchanged.
 */
package hzy.app.networklibrary.util

import android.util.Base64
import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.App

/*
 * 阿里云 OSS 图片/视频处理参数（拼在文件地址后面）
 */

/** 视频第 1 秒截帧作为封面 */
fun getOssVodThumb(): String {
    return "?x-oss-process=video/snapshot,t_1000,f_jpg,w_0,h_0,m_fast"
}

/** 图片加文字水印 */
fun getOssPhotoWaterMark(photo: String, waterText: String): String {
    if (photo.isEmpty() || waterText.isEmpty()) {
        return photo
    }
    val text = Base64.encodeToString(waterText.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    return photo + (if (photo.contains("?")) "&" else "?") +
            "x-oss-process=image/watermark,text_$text,color_FFFFFF,size_30,shadow_50,g_se,x_10,y_10"
}

/** 图片加水印（应用名） */
fun getOssPhotoWaterMarkImage(photo: String): String {
    return getOssPhotoWaterMark(photo, App.instance().getString(R.string.app_name))
}
