/*
 * Repeats a listener callback on an Activity's UI thread, driven by a java.util.Timer whose
 * background ticks are posted through runOnUiThread.
 */
package hzy.app.networklibrary.util

import android.app.Activity

import java.util.Timer
import java.util.TimerTask

class TimerUtil(
    private var mListener: TimerListener?
) {
    private var mTimer: Timer? = null

    interface TimerListener {
        fun periodTime()
    }

    /**
     * 取消定时
     */
    fun cancelTime() {
        mTimer?.cancel()
        mTimer = null
    }

    /**
     * 开始定时，回调在主线程执行
     *
     * @param delayTime  首次执行前的延迟（毫秒）
     * @param periodTime 执行间隔（毫秒）
     */
    fun startTimer(activity: Activity, delayTime: Long = 0, periodTime: Long = 1000) {
        // Cancelling first keeps only one timer ticking; a cancelled Timer can't be rescheduled,
        // so a fresh one is made.
        mTimer?.cancel()
        mTimer = Timer()
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    mListener?.periodTime()
                }
            }
        }, delayTime, periodTime)
    }
}
