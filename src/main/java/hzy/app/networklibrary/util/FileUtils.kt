/*
 * Returns true only for an existing regular file; null, empty, directory or non-file paths and any
 * exception give false.
 */
package hzy.app.networklibrary.util

import java.io.File

/**
 * 文件工具
 */
object FileUtils {

    /** 本地文件是否存在（网络地址等返回 false） */
    fun isFileExists(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) {
            return false
        }
        return try {
            val file = File(filePath)
            file.exists() && file.isFile
        } catch (e: Exception) {
            false
        }
    }
}
