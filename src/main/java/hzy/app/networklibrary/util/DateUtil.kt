/*
 * Computes Monday-to-Sunday week boundaries around today and expands them into day lists.
 * getTimeInterval finds the current week's Monday and Sunday and returns them as one comma-joined
 * pair of formatted dates. findDates and findDatesStr split that pair, parse it back with the same
 * formatter, and step one day at a time through the week. getLastTimeInterval finds the previous
 * week's ends separately, using arithmetic on DAY_OF_WEEK.
 */
package hzy.app.networklibrary.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期操作类
 * 提供一系列的时间相关的处理
 *
 */
object DateUtil {
    /**
     * 获取当前时间所在周的始末日期
     *
     * @param date 要计算的日期
     * @param sdf  时间格式化工具
     * @return 格式 date1,date2
     */
    private fun getTimeInterval(date: Date, sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)): String {
        val cal = Calendar.getInstance()
        cal.time = date
        //判断要计算的日期是否是周日，如果是则减一天计算周六的，否则会出现无数据的情况
        val dayWeek = cal[Calendar.DAY_OF_WEEK]
        // Sunday is value 1. Stepping back to Saturday makes Sunday close the week that began the
        // previous Monday instead of opening the next one.
        if (1 == dayWeek) {
            cal.add(Calendar.DATE, -1)
        }
        cal.firstDayOfWeek = Calendar.MONDAY
        val day = cal[Calendar.DAY_OF_WEEK]
        // For example, Wednesday (4) moves by MONDAY (2) minus 4, which is -2, to reach Monday. A
        // Sunday already moved to Saturday (7) moves by -5.
        cal.add(Calendar.DATE, cal.firstDayOfWeek - day)

        val imptimeBegin = sdf.format(cal.time)
        LogUtil.show("====imptimeBegin:$imptimeBegin======", "date")

        cal.add(Calendar.DATE, 6)

        val imptimeEnd = sdf.format(cal.time)
        LogUtil.show("====imptimeEnd:$imptimeEnd======", "date")

        return "$imptimeBegin,$imptimeEnd"
    }

    /**
     * 获取上个星期的开始日期和结束日期
     * DAY_OF_WEEK=1是星期天，2是星期一，以此类推
     *
     * @return 格式 开始日期,结束日期
     */
    fun getLastTimeInterval(sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)): String {

        val cal = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        // This remaps the day to Monday = 1 through Sunday = 7, so Sunday gives (1 + 5) % 7 + 1 =
        // 7. On a Wednesday (day 3), cal moves -9 days to last Monday and cal2 moves -3 days to
        // last Sunday.
        val day = (cal[Calendar.DAY_OF_WEEK] + 5) % 7 + 1//7是周日，1是周一
        cal.add(Calendar.DATE, 1 - day - 7)//获取上周的周一
        cal2.add(Calendar.DATE, 7 - day - 7)//获取上周的周日
        val lastBeginDate = sdf.format(cal.time)
        LogUtil.show("====lastBeginDate:$lastBeginDate======", "date")

        val lastEndDate = sdf.format(cal2.time)
        LogUtil.show("====lastEndDate:$lastEndDate======", "date")

        return "$lastBeginDate,$lastEndDate"
    }

    /**
     * 获取一周列表日期的 Date
     */
    @Throws(ParseException::class)
    fun findDates(sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)): List<Date> {

        // The formatter must parse its own output, because the pair is round-tripped through
        // strings. The split also needs the formatted dates to contain no comma.
        val items = getTimeInterval(Date(), sdf).split(",")

        val star = items[0]
        val end = items[1]

        val dBegin = sdf.parse(star)
        val dEnd = sdf.parse(end)
        val dateList = ArrayList<Date>()
        dateList.add(dBegin)
        val calBegin = Calendar.getInstance()
        // 使用给定的 Date 设置此 Calendar 的时间
        calBegin.time = dBegin
        val calEnd = Calendar.getInstance()
        // 使用给定的 Date 设置此 Calendar 的时间
        calEnd.time = dEnd
        // 测试此日期是否在指定日期之后
        while (dEnd.after(calBegin.time)) {
            // 根据日历的规则，为给定的日历字段添加或减去指定的时间量
            calBegin.add(Calendar.DATE, 1)
            // With the default pattern, stepping from the parsed Monday until it reaches the
            // parsed Sunday yields seven dates.
            dateList.add(calBegin.time)

        }
        return dateList
    }

    /**
     * 获取一周列表日期的 String
     */
    @Throws(ParseException::class)
    fun findDatesStr(sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)): List<String> {

        val items = getTimeInterval(Date(), sdf).split(",")

        val star = items[0]
        val end = items[1]

        val dBegin = sdf.parse(star)
        val dEnd = sdf.parse(end)
        val dateList = ArrayList<String>()
        dateList.add(star)
        val calBegin = Calendar.getInstance()
        // 使用给定的 Date 设置此 Calendar 的时间
        calBegin.time = dBegin
        val calEnd = Calendar.getInstance()
        // 使用给定的 Date 设置此 Calendar 的时间
        calEnd.time = dEnd
        // 测试此日期是否在指定日期之后
        while (dEnd.after(calBegin.time)) {
            // 根据日历的规则，为给定的日历字段添加或减去指定的时间量
            calBegin.add(Calendar.DATE, 1)
            // This is the same stepping as in findDates, with each day formatted. The first entry
            // is the Monday string added before the loop.
            dateList.add(sdf.format(calBegin.time))

        }
        return dateList
    }
}
