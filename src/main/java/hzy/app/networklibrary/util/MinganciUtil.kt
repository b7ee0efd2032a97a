/*
 * Filters sensitive words against a list read lazily from the asset "minganci.txt" on the first
 * call that finds the in-memory list empty, then kept for the process. isContainMinganci stops at
 * the first listed word found, while matchStr masks every occurrence of each word. Both return
 * early, without loading, on a null context or a null or empty string.
 */
package hzy.app.networklibrary.util

import android.content.Context

object MinganciUtil {

    private val mList = ArrayList<String>()

    private fun getAllText(context: Context) {
        StringBuilder().run {
            // Lines are joined with no separator, so only "|" divides entries, not line breaks.
            context.assets.open("minganci.txt").bufferedReader().forEachLine {
                this.append(it)
            }

            mList.clear()
            mList.addAll(this.split("|"))
        }
    }

    /**
     * 是否包含敏感字
     */
    fun isContainMinganci(context: Context?, str: String?): Boolean {
        if (context == null || str.isNullOrEmpty())
            return false

        if (mList.isEmpty())
            getAllText(context)

        LogUtil.show("敏感词替换前:$str", "敏感词")
        mList.forEach {
            if (str.contains(it)) {
                LogUtil.show("包含敏感词:$it", "敏感词")
                return true
            }
        }

        return false
    }

    /**
     * 敏感字替换
     */
    fun matchStr(context: Context?, str: String?): String {
        if (context == null || str.isNullOrEmpty())
            return ""

        if (mList.isEmpty())
            getAllText(context)

        var reStr = str
        LogUtil.show("敏感词替换前:$reStr", "敏感词")
        mList.forEach {
            if (reStr?.contains(it) == true) {
                LogUtil.show("包含敏感词:$it", "敏感词")
                // Each match becomes asterisks of equal length, e.g. entry "ab" turns "xaby" into
                // "x**y".
                reStr = reStr?.replace(it, "*".repeat(it.length))
                LogUtil.show("敏感词替换后:$reStr", "敏感词")
            }
        }

        return reStr ?: ""
    }
}
