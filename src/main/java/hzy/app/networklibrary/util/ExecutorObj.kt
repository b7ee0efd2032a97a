/*
 * Holds shared app-wide helpers in one object: a lazily built fixed thread pool, one Timer for
 * delayed UI callbacks, one video cache proxy and one ValueAnimator. Each starter cancels the
 * previous timer or animator before replacing it, so only one delayed callback and one animation
 * are live at a time. destroy stops the timer and animation but leaves the pool and proxy in
 * place.
 */
package hzy.app.networklibrary.util

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.Md5FileNameGenerator
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.image.StorageUtils2
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 线程池 等
 */
object ExecutorObj {

    private var executorService: ExecutorService? = null  //线程池
    private var timer: Timer? = null//倒计时器

    private var proxy: HttpProxyCacheServer? = null
    private var valueAnimator: ValueAnimator? = null

    /**线程池 */
    fun newExecutorService(): ExecutorService {
        if (executorService == null) {
            // Built on the first call with AppUtil.corePoolSize threads, then the same pool is
            // returned on every later call.
            executorService = Executors.newFixedThreadPool(AppUtil.corePoolSize)
        }
        return executorService!!
    }

    /** 销毁*/
    fun destroy() {
        if (timer != null) {
            timer!!.cancel()
        }
        cancelAnim()
    }

    /** 延迟执行回调*/
    fun delayInvoke(mContext: BaseActivity, delayTime: Long, callBack: DelayCallBack) {
        // Cancelling first drops any pending callback, so two calls within delayTime run only the
        // second callback.
        if (timer != null) {
            timer!!.cancel()
        }
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                // The task runs on the timer thread; the check skips the callback once the
                // activity is finishing, and runOnUiThread moves it to the main thread.
                if (contextIsActAndNoFinish(mContext)) {
                    mContext.runOnUiThread { callBack.callBack() }
                }
            }
        }, delayTime)
    }

    /** 本地服务代理 */
    fun newProxy(mContent: Context): HttpProxyCacheServer {
        // 此处应该定义单例，使用同一个代理服务器
        if (proxy == null) {
            // The application context keeps the cached proxy from holding an activity; cache files
            // go to the per-app cache directory, named by MD5.
            proxy = HttpProxyCacheServer.Builder(mContent.applicationContext)
                .cacheDirectory(StorageUtils2.getIndividualCacheDirectory(mContent.applicationContext))
                .fileNameGenerator(Md5FileNameGenerator()).build()
        }
        return proxy!!
    }

    /** 延迟回调*/
    interface DelayCallBack {
        fun callBack()
    }

    /****************  动画   **********************/
    fun startAnimator(values: FloatArray, listener: ValueUpdateListener?, duration: Long = 300, repeatCount: Int = 0, interpolator: Interpolator = LinearInterpolator()) {
        if (valueAnimator != null) {
            valueAnimator?.cancel()
        }
        // For example, floatArrayOf(0f, 1f) with the default duration animates from 0 to 1 over
        // 300 ms.
        valueAnimator = ValueAnimator.ofFloat(*values)
        valueAnimator?.duration = duration
        valueAnimator?.repeatCount = repeatCount
        valueAnimator?.interpolator = interpolator
        valueAnimator?.addUpdateListener(AnimUpdateListener(listener))
        valueAnimator?.start()
    }

    private fun cancelAnim(){
        if (valueAnimator != null) {
            valueAnimator?.cancel()
        }
        valueAnimator=null
    }

    /**
     * 动画值更新时的监听
     */
    interface ValueUpdateListener {
        fun onAnimationUpdate(animation: ValueAnimator,value: Float)
    }

    /**
     * 防止内存泄露的弱引用监听
     */
    private class AnimUpdateListener(listener: ValueUpdateListener?) : AnimatorUpdateListener {
        private val weakReference: WeakReference<ValueUpdateListener?> = WeakReference(listener)
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val listener = weakReference.get()
            if (listener != null) {
                // The cast holds because startAnimator always builds the animator with ofFloat.
                val value = animation.animatedValue as Float
                listener.onAnimationUpdate(animation,value)
            }
        }
    }
}
