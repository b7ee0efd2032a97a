/*
 * Returns true when the active network is connected, otherwise when any entry of the full network
 * list is; a null context, missing service or null list gives false.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态
 */
object NetworkUtil {

    /** 当前是否有可用（已连接）的网络 */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
        val info = manager.activeNetworkInfo
        if (info != null && info.isConnected) {
            return true
        }
        val all = manager.allNetworkInfo ?: return false
        return all.any { it != null && it.isConnected }
    }
}
