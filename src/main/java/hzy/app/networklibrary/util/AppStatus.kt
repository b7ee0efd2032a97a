package hzy.app.networklibrary.util

/**
 * @Description: app管状态基类
 *
 */
object AppStatus {
    /**
     * 正常
     */
    const val STATUS_NORMAL = 1

    /**
     * 被回收
     */
    const val STATUS_RECYCLER = -1

    /**
     *  1 为正常 -1为被回收
     */
    var appStatus: Int = STATUS_NORMAL
}
