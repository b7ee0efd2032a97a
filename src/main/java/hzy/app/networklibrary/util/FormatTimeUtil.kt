/*
 * Formats seconds as zero-padded minutes:seconds with negatives clamped to 0; minutes don't wrap,
 * so 3725 gives 62:05.
 */
package hzy.app.networklibrary.util

import java.util.Locale

/**
 * 时长格式化
 */
object FormatTimeUtil {

    /** 秒数格式化为 分:秒，例如 75 -> 01:15 */
    fun formatTimeMinuteAndSecond(seconds: Int): String {
        val total = if (seconds < 0) 0 else seconds
        return String.format(Locale.getDefault(), "%02d:%02d", total / 60, total % 60)
    }
}
