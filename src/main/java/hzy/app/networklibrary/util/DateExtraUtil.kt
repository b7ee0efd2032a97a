/*
 * Turns epoch-millisecond timestamps, Dates and Calendars into Chinese display strings, and parses
 * a few fixed patterns back into dates. Each function builds a fresh SimpleDateFormat with
 * Locale.CHINA and the default time zone, so calls share no state. The relative-time functions
 * measure the absolute distance from the current clock and choose a bucket. Some buckets then fall
 * through to absolute formats. Same-day and same-year checks compare formatted "yyyy-MM-dd" or
 * "yyyy" strings of the timestamp and of now. getSimpleDateFormat and toCustomFormat let a caller
 * build one formatter and reuse it.
 */
package hzy.app.networklibrary.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * 功能描述:日期工具类
 */

/**
 * 将毫秒值转换为模糊时间显示:
 *  1分钟内显示"刚刚",1小时内显示"x分钟前",24小时内显示"x小时前",其余按 toSumTime3 显示
 */

fun Long.toSumTime(): String {
    // The absolute value makes a future timestamp read as "ago", just like a past one at the same
    // distance.
    val diff = abs(System.currentTimeMillis() - this)
    // Minutes round up and hours round down: 90 s gives 1+1 = "2分钟前", and 90 min gives "1小时前".
    // From 24 hours on, toSumTime3 applies without a year for the current year.
    return when (diff) {
        in 0 until 60 * 1000L -> {
            "刚刚"
        }
        in 60 * 1000L until 60 * 60 * 1000L -> {
            "${(diff / (60 * 1000) + 1).toInt()}分钟前"
        }
        in 60 * 60 * 1000L until 24 * 60 * 60 * 1000L -> {
            "${(diff / (60 * 60 * 1000)).toInt()}小时前"
        }
        else -> this.toSumTime3()
    }
}

/**
 * 将毫秒值转换为模糊时间显示:
 *  1分钟内显示"刚刚",1小时内显示"x分钟前",24小时内显示"x小时前",3天内显示"x天前",其余显示"yyyy-MM-dd"
 */
fun Long.toSumTimeRange(): String {
    val diff = abs(System.currentTimeMillis() - this)
    // Days are floored, so 1.5 days gives "1天前". Exactly 3 days or more falls to the plain date.
    return when (diff) {
        in 0 until 60 * 1000L -> {
            "刚刚"
        }
        in 60 * 1000L until 60 * 60 * 1000L -> {
            "${(diff / (60 * 1000) + 1).toInt()}分钟前"
        }
        in 60 * 60 * 1000L until 24 * 60 * 60 * 1000L -> {
            "${(diff / (60 * 60 * 1000)).toInt()}小时前"
        }
        in 24 * 60 * 60 * 1000L until 3 * 24 * 60 * 60 * 1000L -> {
            "${(diff / (24 * 60 * 60 * 1000)).toInt()}天前"
        }
        else -> {
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(this))
        }
    }
}

/**
 * 将毫秒值转换为模糊时间显示:
 *  1.24小时内:当天显示"HH:mm:ss",否则显示"昨天 HH:mm"
 *  2.48小时内:昨天显示"昨天 HH:mm",否则显示"MM-dd HH:mm"
 *  3.其余:当年显示"MM-dd HH:mm",非当年显示"yyyy-MM-dd"
 */
fun Long.toSumTime2(): String {
    val diff = abs(System.currentTimeMillis() - this)
    return when (diff) {
        in 0 until 24 * 60 * 60 * 1000L -> {
            // Within 24 hours the timestamp is either today or the previous calendar day, so a
            // date string that differs from today's is labelled "昨天".
            if (SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(this)) == SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())) SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(Date(this))
            else "昨天 " + SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(this))
        }

        in 24 * 60 * 60 * 1000L until 2 * 24 * 60 * 60 * 1000L -> {
            // Moving a copy of now back one day lets a 24–48 hour gap still count as yesterday
            // when it crosses midnight. For example, 23:00 two days ago seen at 00:30 today is
            // older than yesterday, so it shows MM-dd.
            var calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, -1)
            if (SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(this)) == SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.time)) "昨天 " + SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(this))
            else SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(this))
        }

        else -> when (SimpleDateFormat("yyyy", Locale.CHINA).format(Date(this))) {
            // At 48 hours or more, only the year decides the format.
            SimpleDateFormat("yyyy", Locale.CHINA).format(Date()) -> SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(this))
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(this))
        }
    }

}

/**
 * 显示钱包工具的 时分秒
 */
fun Long.toMonthDayQianbao(): String {
    // The year is left out when the timestamp falls in the current year.
    return if (SimpleDateFormat("yyyy", Locale.CHINA).format(Date(this)) == SimpleDateFormat("yyyy", Locale.CHINA).format(Date())) SimpleDateFormat("M月dd日 HH:mm:ss", Locale.CHINA).format(Date(this))
    else SimpleDateFormat("yyyy年M月dd日 HH:mm:ss", Locale.CHINA).format(Date(this))
}

fun Long.toMonthPyq(): String {
    return SimpleDateFormat("M月", Locale.CHINA).format(Date(this))
}

fun Long.toDayPyq(): String {
    return SimpleDateFormat("dd", Locale.CHINA).format(Date(this))
}

fun Long.toYearMonthPyq(): String {
    return SimpleDateFormat("yyyy-MM", Locale.CHINA).format(Date(this))
}

/**
 * 将毫秒值转换为模糊时间显示:
 *  1.要求显示年份或非当年的时间节点,显示方式为:    "yyyy-MM-dd HH:mm"
 *  2.其余的显示方式为:   "MM-dd HH:mm"
 */
fun Long.toSumTime3(isShowYear: Boolean = false): String {
    // With isShowYear false, the year still appears for any timestamp outside the current year.
    return if (isShowYear) SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(this))
    else {
        if (SimpleDateFormat("yyyy", Locale.CHINA).format(Date(this)) == SimpleDateFormat("yyyy", Locale.CHINA).format(Date())) SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(this))
        else SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(this))
    }
}

fun Long.toBirthday(): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(this))
}

/** 格式化日期字符串为Date */
fun String.toYear(): Date {
    // Only the year is read, giving 1 January of that year. Input that does not start with digits
    // makes parse throw ParseException.
    return SimpleDateFormat("yyyy", Locale.CHINA).parse(this)
}

fun Long.toYearWx(): String {
    return SimpleDateFormat("yyyy年", Locale.CHINA).format(Date(this))
}

fun Long.toDayWx(): String {
    return SimpleDateFormat("dd日", Locale.CHINA).format(Date(this))
}

fun Long.isSameYear(): Boolean {
    // Compares the four-digit year strings of this timestamp and of now, in the default time zone.
    return SimpleDateFormat("yyyy", Locale.CHINA).format(Date(this)) == SimpleDateFormat("yyyy", Locale.CHINA).format(Date())
}

/**
 * The returned formatter can be kept and passed to toCustomFormat, which avoids building a new one
 * per call.
 */
fun getSimpleDateFormat(format: String = "yyyy年MM月dd日"): SimpleDateFormat = SimpleDateFormat(format, Locale.CHINA)

fun Long.toCustomFormat(sdf: SimpleDateFormat): String {
    return sdf.format(Date(this))
}

fun Long.toYearMonthDayWx(): String {
    return SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Date(this))
}

fun Long.toYearMonthDayVip(): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(this))
}

fun Long.toYearMonthDayQianbao(): String {
    return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(this))
}

fun Long.toMonthWx(): String {
    return SimpleDateFormat("MM月", Locale.CHINA).format(Date(this))
}

fun String.toDateLong(): Long {
    // Reads minute-precision text in the default time zone and returns epoch milliseconds. Text
    // that does not match the pattern makes parse throw ParseException.
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(this).time
}

fun Date.toMonth() = SimpleDateFormat("MM月dd日", Locale.CHINA).format(this)

fun Long.toDate() = Date(this)

fun Date.toWeek() = this.time.toWeek()

/**
 * Calendar.getInstance applies the default time zone, so the weekday depends on the device zone,
 * not on UTC.
 */
fun Long.toWeek(): String {
    val cal = Calendar.getInstance()

    val date = Date(this)

    cal.time = date

    when (cal.get(Calendar.DAY_OF_WEEK)) {
        Calendar.SUNDAY -> return "周日"
        Calendar.MONDAY -> return "周一"
        Calendar.TUESDAY -> return "周二"
        Calendar.WEDNESDAY -> return "周三"
        Calendar.THURSDAY -> return "周四"
        Calendar.FRIDAY -> return "周五"
        Calendar.SATURDAY -> return "周六"
    }

    // Reached only if DAY_OF_WEEK returns a value outside SUNDAY..SATURDAY.
    return ""
}

fun Calendar.toWeek(): String {

    when (get(Calendar.DAY_OF_WEEK)) {
        Calendar.SUNDAY -> return "周日"
        Calendar.MONDAY -> return "周一"
        Calendar.TUESDAY -> return "周二"
        Calendar.WEDNESDAY -> return "周三"
        Calendar.THURSDAY -> return "周四"
        Calendar.FRIDAY -> return "周五"
        Calendar.SATURDAY -> return "周六"
    }

    // Reached only if DAY_OF_WEEK returns a value outside SUNDAY..SATURDAY.
    return ""

}

/**
 * Unlike Date.toMonth, the pattern has no trailing "日".
 */
fun Calendar.toMonthDay() = SimpleDateFormat("MM月dd", Locale.CHINA).format(time)

fun Calendar.toYear() = SimpleDateFormat("yyyy", Locale.CHINA).format(time)

fun Calendar.toHH() = SimpleDateFormat("HH", Locale.CHINA).format(time)

fun Calendar.toMM() = SimpleDateFormat("mm", Locale.CHINA).format(time)

/**
 * The pattern ends after the day digits, with no trailing "日".
 */
fun Calendar.toYearMonthDay() = SimpleDateFormat("yyyy年MM月dd", Locale.CHINA).format(time)

fun Calendar.toYearMonthDayFormatLine() = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time)

fun Calendar.toYearMonthDayHourMinute() =
    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(time)

fun Calendar.toYearMonthDayHourMinuteSecond() =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(time)

/**
 * Uses the 24-hour clock.
 */
fun Calendar.toHourMinuteSecond() = SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(time)

/**
 * long改成时分秒
 */
fun Long.toHourMinuteSecond() = SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(Date(this))

/**
 * 获取时间差的年龄
 */
fun Long.toAge() = this.toDate().toYear().let { curr -> Date().toYear() - curr }

/**
 * 获取年份
 */
fun Date.toYear() = SimpleDateFormat("yyyy", Locale.CHINA).format(this).toInt()

/**
 * 获取时间差的年龄
 */
fun String.toAge() = this.toYear().toYear().let { curr -> Date().toYear() - curr }


/**
 * Like Long.toAge, this subtracts only the year numbers.
 */
fun Date.toAge() = this.toYear().let { curr -> Date().toYear() - curr }
