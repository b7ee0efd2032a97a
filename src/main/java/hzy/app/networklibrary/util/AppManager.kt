/*
 * Keeps a process-wide stack of live activities so callers can finish all of them, or all but the
 * top one, and asks ActivityManager whether a named class is the top activity of the running task.
 * Activities must be added with addActivity and removed with clearCurrentActivity when they end,
 * or the stack keeps references to them and the finish methods act on them.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import java.util.Stack

/**
 * @Description: app管理基类
 *
 */

object AppManager {
    /**
     * Activity堆栈
     */
    private val activityStack: Stack<Activity> = Stack()


    /**
     * 添加活动到Activity堆栈中
     */
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * @param currentActivity 去掉堆栈中的这个Activity
     */
    fun clearCurrentActivity(currentActivity: Activity) {
        if (!activityStack.isEmpty()) {
            if (activityStack.contains(currentActivity)) {
                activityStack.remove(currentActivity)
            }
        }
    }

    /**
     * 关闭所有活动
     */
    fun finishAllActivity() {
        for (activity in activityStack) {
            activity.finish()
        }
        activityStack.clear()
    }

    /**
     * 关闭除栈顶以外的所有活动
     */
    fun finishAllActivityExcludeCurrent() {
        // Starting at size minus 2 skips the top entry; with 3 activities, indices 1 then 0 are
        // removed and finished, and index 2 stays.
        var i = activityStack.size - 2
        while (i >= 0) {
            activityStack.removeAt(i).finish()
            i--
        }
    }

    /*
     * 判断某一页面是否显示在最前端
     * @Parm context 运行的上下文
     * @Parm className 需要判断的页面名字
     */
    fun isForeground(context: Context, className: String): Boolean {
        if (!TextUtils.isEmpty(className)) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Only the first task is asked for, so only its top activity is compared.
            val runningTaskInfos = am.getRunningTasks(1)
            if (runningTaskInfos != null && runningTaskInfos.size > 0) {
                val componentName = runningTaskInfos[0].topActivity
                if (className == componentName.className) {
                    return true
                }
            }
        }
        return false
    }

}
