/*
 * Writes info-level logcat lines only while DEBUG is on, taking the tag from a non-empty string or
 * else from the object's class name, and splitting long text into pieces of at most MAX_LENGTH
 * characters.
 */
package hzy.app.networklibrary.util

import android.util.Log

/**
 * 日志工具
 */
object LogUtil {

    /** 是否打印日志（调试模式，调试时打开） */
    @JvmField
    var DEBUG = false

    private const val DEFAULT_TAG = "LogUtil"

    /** logcat 单条日志长度上限，超出分段打印 */
    private const val MAX_LENGTH = 3000

    /**
     * 打印日志
     * @param msg 内容
     * @param tag 标签：字符串直接作标签，其它对象取其类名
     */
    @JvmOverloads
    fun show(msg: String?, tag: Any? = DEFAULT_TAG) {
        if (!DEBUG) {
            return
        }
        val realTag = when (tag) {
            null -> DEFAULT_TAG
            is String -> if (tag.isEmpty()) DEFAULT_TAG else tag
            else -> tag.javaClass.simpleName.ifEmpty { tag.javaClass.name }
        }
        val content = msg ?: "null"
        if (content.length <= MAX_LENGTH) {
            Log.i(realTag, content)
            return
        }
        // Example: 7000 characters print as 0–3000, 3000–6000 and 6000–7000, because each end is
        // clamped to the text's length.
        var start = 0
        while (start < content.length) {
            val end = Math.min(start + MAX_LENGTH, content.length)
            Log.i(realTag, content.substring(start, end))
            start = end
        }
    }
}
