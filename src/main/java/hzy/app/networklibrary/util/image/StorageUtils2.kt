/*
 * Picks an app cache directory, preferring external storage when it is mounted and falling back to
 * internal cache, and offers a video-cache subdirectory inside it.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import android.os.Environment
import hzy.app.networklibrary.util.LogUtil
import java.io.File

/**
 * 缓存目录（视频边下边播缓存等）
 */
object StorageUtils2 {

    private const val INDIVIDUAL_DIR_NAME = "video-cache"

    /** 应用缓存目录下的单独缓存目录 */
    @JvmStatic
    fun getIndividualCacheDirectory(context: Context): File {
        val cacheDir = getCacheDirectory(context)
        val dir = File(cacheDir, INDIVIDUAL_DIR_NAME)
        if (!dir.exists() && !dir.mkdirs()) {
            // A failure is only logged; the path is returned even if the directory does not exist.
            LogUtil.show("创建缓存目录失败:${dir.absolutePath}", "StorageUtils2")
        }
        return dir
    }

    /** 优先外部存储上的应用缓存目录，不可用时用内部缓存目录 */
    @JvmStatic
    fun getCacheDirectory(context: Context): File {
        var dir: File? = null
        // Errors while checking external storage are swallowed and leave dir null, so the code
        // falls through to internal storage.
        try {
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                dir = context.externalCacheDir
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (dir == null) {
            dir = context.cacheDir
        }
        if (dir == null) {
            dir = File(context.filesDir.parentFile, "cache")
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
