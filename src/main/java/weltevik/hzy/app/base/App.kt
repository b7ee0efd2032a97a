/*
 * Extends the library App to start third-party services once the process starts. onCreate
 * initialises JPush push and Hyphenate IM synchronously. Umeng sharing is configured later, on a
 * background executor, after a three-second sleep. IM setup runs only in the process whose name
 * matches the package name, so other processes of the app skip the chat client.
 */
package weltevik.hzy.app.base

import android.os.Process

import cn.jpush.android.api.JPushInterface

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI

import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil

class App : hzy.app.networklibrary.base.App() {

    override fun onCreate() {
        super.onCreate()

        initJpush()//初始化极光推送
        initIM()//初始化环信IM
        // Share setup runs on a pooled thread after 3000 ms, so it adds nothing to onCreate; share
        // calls made inside that window run before this configuration.
        ExecutorObj.newExecutorService().execute {
            Thread.sleep(3000L)
            initShare()//初始化分享
        }
    }

    /**初始化极光推送*/
    private fun initJpush() {
        JPushInterface.setDebugMode(LogUtil.DEBUG)// 设置是否开启日志
        JPushInterface.init(this)// 初始化 JPush
    }

    /**初始化分享*/
    private fun initShare() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "year", UMConfigure.DEVICE_TYPE_PHONE, "")
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com")
        UMShareAPI.get(this)
    }

    /**初始化环信IM*/
    private fun initIM() {
        val pid = Process.myPid()
        val processAppName = AppUtilJava.getAppName(this, pid)
        // Goes on only when the process name is known and equals the package name, ignoring case;
        // a null name or any other process takes the else branch and only logs.
        if (!(processAppName == null || !processAppName.equals(packageName, ignoreCase = true))) {
            val options = EMOptions()
            options.acceptInvitationAlways = true//自动同意好友请求
            options.isAutoTransferMessageAttachments = true//设置自动下载附件类消息的附件
            options.isAutoDownloadThumbnail = true//设置自动下载群组消息体里的缩略图
            // With auto login off, the client does not restore a previous session by itself after
            // init.
            options.setAutoLogin(false)
            options.isAutoAcceptGroupInvitation = true//设置自动接受群邀请
            options.acceptInvitationAlways = true
            options.requireAck = true

            // Takes the application context, not the App instance, as the client context.
            EMClient.getInstance().init(applicationContext, options)

            EMClient.getInstance().setDebugMode(LogUtil.DEBUG)//设置调试模式
        } else {
            LogUtil.show("enter the service process!", "环信")
        }
    }
}
