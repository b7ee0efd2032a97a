/*
 * Connects to the system media scanner as soon as it is constructed. Once connected, it scans the
 * one file, then disconnects and passes the scanned path and content URI to the optional listener.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File

/**
 * 通知系统媒体库扫描单个文件（保存图片、下载视频后刷新相册）
 */
class SingleMediaScanner(context: Context, private val file: File, private val listener: ScanListener?) :
    MediaScannerConnection.MediaScannerConnectionClient {

    private val connection: MediaScannerConnection = MediaScannerConnection(context.applicationContext ?: context, this)

    init {
        connection.connect()
    }

    override fun onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        connection.scanFile(file.absolutePath, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        connection.disconnect()
        listener?.onScanFinish(path, uri)
    }

    interface ScanListener {
        fun onScanFinish(path: String?, uri: Uri?)
    }
}
