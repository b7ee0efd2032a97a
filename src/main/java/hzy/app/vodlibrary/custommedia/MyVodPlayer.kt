/*
 * MyVodPlayer extends JzvdStd and passes its progress, state and control-visibility callbacks on
 * to an optional VodStateListener. setUrlReal stores a source URL, and setUp reads it: any URL
 * that is not an existing file is replaced with getProxyUrl(urlReal), so setUrlReal should be
 * called first. When playback auto-completes, the player rebuilds the data source and calls
 * startVideo again. When the video size changes, the aspect ratio and getIsVideoPlay() decide the
 * image display type and FULLSCREEN_ORIENTATION. Swipe gestures clear the UI through
 * onCLickUiToggleToClear instead of opening the brightness, volume or progress dialogs.
 */
package hzy.app.vodlibrary.custommedia

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.util.image.getUrlCached
import hzy.app.vodlibrary.R

/**
 *Description:仿宽窄屏幕播放效果
 *
 * 视频 全屏和非全屏 切换  根据视频的宽高比例来判断
 *     宽高比值 1.6以上 则全屏
 *         否则 非全屏
 *     横屏宽度比例 随之改变
 */
class MyVodPlayer : JzvdStd {


    /**
     * Source URL that setUp and onAutoCompletion pass to getProxyUrl and getUrlCached. A null
     * argument is stored as an empty string.
     */
    private var urlReal: String = ""
    /**
     * URL last handed to super.setUp: either a local file path or a proxy URL derived from
     * urlReal.
     */
    private var urlUser: String = ""
    /**
     * Assigned in both constructors, so it is set before any other method can reach it.
     */
    lateinit var total: TextView

    /**
     * Optional listener; every forwarding call uses ?. and does nothing until setVodStateListener
     * is called.
     */
    private var mListener: VodStateListener? = null

    /**
     * Each constructor finds total and restyles the loading bar after the superclass has built the
     * layout that both depend on.
     */
    constructor(context: Context) : super(context) {
        this.total = findViewById(R.id.total)
        setLoadingGravity()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.total = findViewById(R.id.total)
        setLoadingGravity()
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        mListener?.onProgress(progress, position, duration)
    }

    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
        super.onProgressChanged(seekBar, progress, fromUser)
        mListener?.onProgressChanged(seekBar, progress, fromUser)
    }

    /**
     * 停止加载动画
     */
    fun stopLoadingAnim() {
        // Only an AnimationDrawable, which setLoadingGravity installs, can be stopped; any other
        // drawable is left alone.
        val pressDrawable: Drawable = loadingProgressBar.progressDrawable
        if (pressDrawable is AnimationDrawable) {
            if (pressDrawable.isRunning) {
                pressDrawable.stop()
            }
        }
    }

    /**
     * 设置加载动画 位置
     */
    fun setLoadingGravity() {
        // Swaps the progress drawable for the anim_vod_loading animation and clears the
        // indeterminate drawable so only the animation draws.
        loadingProgressBar.progressDrawable = resources.getDrawable(R.drawable.anim_vod_loading)
        val pressDrawable: Drawable = loadingProgressBar.progressDrawable

        loadingProgressBar.indeterminateDrawable = null
        if (pressDrawable is AnimationDrawable) {
            pressDrawable.start()
        }
        val params = loadingProgressBar.layoutParams
        if (params is RelativeLayout.LayoutParams) {
            val rParams: RelativeLayout.LayoutParams = params
            // The vertical-centre rule is removed before ALIGN_PARENT_BOTTOM is added, so the bar
            // sits at the bottom edge instead of mid-view.
            rParams.removeRule(RelativeLayout.CENTER_VERTICAL)
            rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        // Assigning the same params object back makes the view apply the changed rules.
        loadingProgressBar.layoutParams = params
    }

    private fun setLoadingWh() {
        // Shapes the loading bar as a thin strip, width -1 and height 2dp; setUp and
        // onAutoCompletion reapply it after each setup.
        loadingProgressBar.viewSetLayoutParamsWh(-1,StringUtil.dp2px(2f))
    }


    /**
     * 播放完成 监听
     */
    override fun onAutoCompletion() {
        super.onAutoCompletion()

        // The case-insensitive "http" prefix also matches https; both URLs must be remote before a
        // switch to the cache is considered.
        if (urlReal.startsWith("http", true) && urlUser.startsWith("http", true)) {
            LogUtil.show("onAutoCompletion========urlUser:$urlUser======urlReal:$urlReal", "proxy")
            if (getUrlCached(context,urlReal)) {
                //已缓存完毕  使用代理链接
                urlUser = getProxyUrl(context,urlReal)
                // setUp overwrites its url argument with getProxyUrl(urlReal) unless that argument
                // is an existing file, so the proxy URL computed here is normally derived again
                // inside setUp.
                setUp(urlUser, this.jzDataSource?.title ?: "", currentScreen)
            }
        }

        mListener?.onAutoCompletion()
        setLoadingWh()
        // startVideo runs after every completion, whether or not the URL changed, so the video
        // restarts each time it finishes.
        startVideo()
    }


    override fun startVideo() {
        LogUtil.show("startVideo========urlUser====$urlUser", "proxy")
        super.startVideo()
    }

    fun setUrlReal(urlReal: String?) {
        this.urlReal = urlReal ?: ""
    }


    override fun setUp(url: String?, title: String?, screen: Int) {
        this.urlUser = url ?: ""

        LogUtil.show("setUp====urlReal:$urlReal====urlUser:$urlUser", "proxy")

        // Example: setUp("/sdcard/a.mp4") plays that path if FileUtils.isFileExists reports the
        // file exists. A remote URL is ignored and replaced by getProxyUrl(urlReal), so an empty
        // urlReal yields whatever getProxyUrl returns for "".
        val realUrl: String = if (FileUtils.isFileExists(urlUser)) {
            this.urlUser
        } else {
            this.urlUser = getProxyUrl(context, urlReal)
            this.urlUser
        }

        super.setUp(realUrl, title ?: "", screen)
        setLoadingWh()
    }

    override fun startWindowFullscreen() {
        LogUtil.show("====startWindowFullscreen=======", "vod")
        val media = JZMediaManager.instance().jzMediaInterface
        // In fullscreen, sound is always turned back on for the JZMediaIjk backend; other backends
        // are left unchanged.
        if (media is JZMediaIjk) {
            media.setMute(false)
        }
        super.startWindowFullscreen()
    }

    override fun playOnThisJzvd() {
        val media = JZMediaManager.instance().jzMediaInterface
        // When playback moves back to this view, muting follows isMuteNormal() for the JZMediaIjk
        // backend.
        if (media is JZMediaIjk) {
            media.setMute(isMuteNormal())
        }
        LogUtil.show("====playOnThisJzvd=======", "vod")
        super.playOnThisJzvd()
    }

    override fun onStateNormal() {
        LogUtil.show("====onStateNormal=====", "vod")
        super.onStateNormal()
    }


    override fun onStatePrepared() {
        LogUtil.show("====onStatePrepared=====", "vod")
        super.onStatePrepared()
        // Listeners receive fixed codes: 1 here, 5 on pause and 3 on playing. Other states send
        // nothing.
        mListener?.onVodState(1)
    }

    override fun onStateError() {
        LogUtil.show("====onStateError=====", "vod")
        super.onStateError()
    }

    override fun onStatePause() {
        LogUtil.show("====onStatePause=====", "vod")
        super.onStatePause()
        mListener?.onVodState(5)
    }

    override fun onStatePlaying() {
        LogUtil.show("====onStatePlaying=====", "vod")
        super.onStatePlaying()
        mListener?.onVodState(3)
    }

    /**
     * 设置监听
     */
    fun setVodStateListener(mListener: VodStateListener) {
        this.mListener = mListener
    }


    /**
     * 监听视频状态
     */
    interface VodStateListener {

        /**
         * Every member has an empty default body, so an implementer overrides only the callbacks
         * it uses.
         */
        fun onAutoCompletion() {}

        fun onVodState(state: Int) {}

        /**
         *  控制 下方的 小横幅 显示情况
         */
        fun bottomLayoutState(visibility: Int) {}

        //进度条改变
        fun onProgress(progress: Int, position: Long, duration: Long) {}

        fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
    }

    /**
     * 底部中部等 总开关
     */
    override fun setAllControlsVisiblity(
        topCon: Int,
        bottomCon: Int,
        startBtn: Int,
        loadingPro: Int,
        thumbImg: Int,
        bottomPro: Int,
        retryLayout: Int
    ) {
        super.setAllControlsVisiblity(
            topCon,
            bottomCon,
            startBtn,
            loadingPro,
            thumbImg,
            bottomPro,
            retryLayout
        )
        // Reports the bottom container's requested visibility whenever the superclass changes
        // every control's visibility at once.
        mListener?.bottomLayoutState(bottomCon)
    }


    override fun dissmissControlView() {
        super.dissmissControlView()
        if (mListener != null) {
            // Posting delays the visibility read until a later main-thread message, so the
            // listener gets the container's visibility at that moment, not at call time.
            bottomContainer.post {
                mListener?.bottomLayoutState(bottomContainer.visibility)
            }
        }
    }

    /**
     * 隐藏 滑动提示框
     */
    override fun dismissBrightnessDialog() {}
    /**
     * These empty overrides mean nothing is dismissed, matching show overrides that never open a
     * dialog.
     */
    override fun dismissProgressDialog() {}
    override fun dismissVolumeDialog() {}
    override fun showWifiDialog() {
        super.showWifiDialog()
    }

    override fun showProgressDialog(
        deltaX: Float,
        seekTime: String?,
        seekTimePosition: Long,
        totalTime: String?,
        totalTimeDuration: Long
    ) {
        // Each gesture callback ignores its values and toggles the clear-UI mode instead of
        // showing a dialog.
        onCLickUiToggleToClear()
    }

    override fun showVolumeDialog(deltaY: Float, volumePercent: Int) {
        onCLickUiToggleToClear()
    }

    override fun showBrightnessDialog(brightnessPercent: Int) {
        onCLickUiToggleToClear()
    }


    override fun onStatePreparing() {
        LogUtil.show("====onStatePreparing=====", "vod")
        super.onStatePreparing()
    }

    override fun onStateAutoComplete() {
        LogUtil.show("====onStateAutoComplete=====", "vod")
        super.onStateAutoComplete()
    }



    override fun onVideoSizeChanged() {
        super.onVideoSizeChanged()
        var width = JZMediaManager.textureView.currentVideoWidth
        var height = JZMediaManager.textureView.currentVideoHeight
        val rotation = JZMediaManager.textureView.rotation
        // Width and height are swapped unless rotation is exactly 90 or 270 degrees. Example:
        // 1920x1080 at rotation 0 becomes width 1080 and height 1920, which takes the else branch
        // below.
        if (!(rotation.toDouble() == 90.0 || rotation.toDouble() == 270.0)) {
            val temp = width
            width = height
            height = temp
        }
        // Ratio of the possibly swapped width to height. For example, 1920/1080 gives about 1.78,
        // which is above the 1.6 limit tested below.
        val vodHeight = width.toFloat() / height
        LogUtil.show(
            "====onVideoSizeChanged===width===$height===height===$width===vodHeight/vodWidth:$vodHeight" +
                    "JZMediaManager.textureView.rotation:${rotation}", "onVideoSizeChanged"
        )
        if (width > height) {
            //横屏 判断比例
            var imageDisplayType = -1

            // During play a ratio above 1.6 gives type 2. Otherwise type 2 also needs currentState
            // equal to 2, and every other case gives 0.
            if (getIsVideoPlay()) {
                imageDisplayType = if (vodHeight > 16f / 10f) {
                    2
                } else {
                    0
                }

            } else {

                if (vodHeight > 16f / 10f) {
                    if (currentState == 2) {
                        imageDisplayType = 2
                    } else {
                        imageDisplayType = 0
                    }
                } else {
                    imageDisplayType = 0
                }

            }
            setVideoImageDisplayType(imageDisplayType)
            FULLSCREEN_ORIENTATION = 1
        } else {
            //竖屏 判断比例
            var imageDisplayType = -1
            // In this branch the display type is always 0; only the orientation depends on
            // getIsVideoPlay().
            FULLSCREEN_ORIENTATION =
                if (getIsVideoPlay()) { //点进入视频 和 播放器对一下
                    imageDisplayType = 0

                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    imageDisplayType = 0

                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            setVideoImageDisplayType(imageDisplayType)
        }
    }
}
