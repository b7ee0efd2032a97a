/*
 * Saves images for the gallery. The URL overload loads a bitmap on a worker thread, from a local
 * file or through Glide, passes it to the Bitmap overload and posts a result toast on the main
 * thread. The Bitmap overload writes a full-quality JPEG into getSaveDir's folder, adds a
 * MediaStore row and passes the file to SingleMediaScanner. It returns the absolute path, or an
 * empty string on failure.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import com.bumptech.glide.Glide
import hzy.app.networklibrary.base.BaseActivity
import java.io.File
import java.io.FileOutputStream

/**
 * 图片保存到相册
 */
object ImageDownloadUtil {

    /**
     * 保存图片到相册（耗时，需在子线程调用）
     * @return 保存后的文件路径，失败返回空字符串
     */
    fun saveImageToGallery(context: Context, bitmap: Bitmap): String {
        try {
            val dir = getSaveDir(context) ?: return ""
            val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
            FileOutputStream(file).use {
                // use still closes the stream when this early return leaves the block.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)) {
                    return ""
                }
                it.flush()
            }
            // 写入系统图库
            try {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, file.absolutePath)
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            SingleMediaScanner(context.applicationContext, file, null)
            LogUtil.show("图片已保存:${file.absolutePath}", "ImageDownloadUtil")
            return file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 保存图片到相册：本地路径或网络地址，子线程读取保存，完成后提示
     */
    fun saveImageToGallery(context: Context, url: String?) {
        if (url.isNullOrEmpty()) {
            showResult(context, "保存失败")
            return
        }
        ExecutorObj.newExecutorService().execute {
            var path = ""
            try {
                // Existing local files are decoded directly; anything else goes to Glide, whose
                // submit().get() blocks this worker until the load finishes or throws.
                val bitmap: Bitmap? = if (FileUtils.isFileExists(url)) {
                    BitmapFactory.decodeFile(url)
                } else {
                    Glide.with(context.applicationContext).asBitmap().load(url).submit().get()
                }
                if (bitmap != null) {
                    path = saveImageToGallery(context, bitmap)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            showResult(context, if (path.isEmpty()) "保存失败" else "保存成功")
        }
    }

    /**
     * Prefers an app-named folder in public Pictures when storage is mounted. If that folder can't
     * be made, it uses save under the app's external Pictures folder, or under filesDir when that
     * is null. Returns null only if that can't be made either.
     */
    private fun getSaveDir(context: Context): File? {
        var dir: File? = null
        try {
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.packageName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (dir == null || !(dir.exists() || dir.mkdirs())) {
            dir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir, "save")
        }
        return if (dir.exists() || dir.mkdirs()) dir else null
    }

    private fun showResult(context: Context, msg: String) {
        Handler(Looper.getMainLooper()).post {
            // The post may run after the activity is gone, so a finishing or destroyed activity
            // gets no toast.
            if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                return@post
            }
            if (context is BaseActivity) {
                context.showToast(msg)
            } else {
                Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
