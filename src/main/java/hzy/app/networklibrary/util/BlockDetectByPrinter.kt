/*
 * Reports main-thread stalls: start() hooks the main Looper's message logging. Each dispatch-start
 * line schedules blockRunnable on a background HandlerThread, and each finish line cancels it, so
 * the runnable fires only when one message runs longer than BLOCK_TIME.
 */
package hzy.app.networklibrary.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/**
 * 主线程卡顿检测：借助 Looper 的日志 Printer，在一条消息处理超过阈值时打印主线程堆栈
 */
object BlockDetectByPrinter {

    private const val START = ">>>>> Dispatching"
    private const val END = "<<<<< Finished"

    /** 超过该时长（毫秒）算作卡顿 */
    private const val BLOCK_TIME = 1000L

    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    private val blockRunnable = Runnable {
        val sb = StringBuilder()
        // Read while the main thread is still inside the slow message, so the trace shows where it
        // is stuck.
        for (element in Looper.getMainLooper().thread.stackTrace) {
            sb.append(element.toString()).append("\n")
        }
        LogUtil.show("主线程卡顿超过${BLOCK_TIME}ms:\n$sb", "BlockDetect")
    }

    fun start() {
        if (handlerThread != null) {
            return
        }
        val thread = HandlerThread("BlockDetect")
        thread.start()
        handlerThread = thread
        handler = Handler(thread.looper)
        Looper.getMainLooper().setMessageLogging { x ->
            if (x.startsWith(START)) {
                handler?.postDelayed(blockRunnable, BLOCK_TIME)
            } else if (x.startsWith(END)) {
                handler?.removeCallbacks(blockRunnable)
            }
        }
    }
}
