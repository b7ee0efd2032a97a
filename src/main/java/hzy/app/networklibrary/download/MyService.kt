/*
 * Started service that does no work of its own and refuses binding, so only whether it is running
 * matters.
 */
package hzy.app.networklibrary.download

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * 应用升级下载期间运行的服务：让进程在下载安装包时保持前台优先级，下载结束后由 UpdateAppUtils2 停止
 */
class MyService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * START_NOT_STICKY: if the process is killed, the system does not restart the service.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }
}
