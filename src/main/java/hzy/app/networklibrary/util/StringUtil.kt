/*
 * Collects small UI and string helpers that mostly delegate to AppUtil, image helpers and
 * app-level functions. The seek bar helper routes touches from a wrapping layout into the bar as
 * synthetic events and reports every raw event to an optional listener. The permission helper
 * requests up to four permissions through RxPermissions and, when any of them contains "CAMERA",
 * also opens the camera before reporting a grant. The rest converts colours, stores and reads
 * keyboard height through the App instance, encodes and decodes URL text, and sizes a recorder
 * view from a duration.
 */
package hzy.app.networklibrary.util

import android.graphics.Color
import android.graphics.Rect
import android.hardware.Camera
import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar

import com.tbruyelle.rxpermissions2.RxPermissions

import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.image.setImageURL

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.net.URLDecoder
import java.net.URLEncoder

object StringUtil {

    //        获取带文字水印的图片地址
    fun getOssDownloadPhoto(photo: String, waterText: String): String {
        return getOssPhotoWaterMark(photo, waterText)

    }

    fun getOssDownloadPhoto(photo: String): String {
        return getOssPhotoWaterMarkImage(photo)

    }

    /**
     * Lets a drag anywhere in the wrapping layout move the bar, while touches on the bar itself
     * keep their normal handling.
     */
    fun initSeekBarTouch(
        seekBarLayout: ViewGroup,
        seekBar: SeekBar,
        listener: SeekBarEventListener?
    ) {

        seekBarLayout.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                LogUtil.show("======down-=========", "down")
            }

            if (motionEvent.action == MotionEvent.ACTION_UP) {
                LogUtil.show("======up-=========", "down")
            }

            // The listener hears every layout event, including those rejected by the range check
            // below.
            listener?.seekBarEvent(motionEvent)

            val mSeekRect = Rect()
            seekBar.getHitRect(mSeekRect)
            // Events more than 500 px above or below the bar's hit rect return false and are not
            // consumed; otherwise the lambda returns the bar's own onTouchEvent result.
            if (motionEvent.y < mSeekRect.top - 500 || motionEvent.y > mSeekRect.bottom + 500) {
                false
            } else {
                // The copied event sits at the bar's vertical centre, with x moved into bar
                // coordinates and clamped to [0, width]. With left 40 and width 600, a touch at x
                // 20 gives 0 and a touch at x 700 gives 600.
                val y = (mSeekRect.top + mSeekRect.height() / 2).toFloat()
                var x = motionEvent.x - mSeekRect.left
                if (x < 0) {
                    x = 0f
                } else if (x > mSeekRect.width()) {
                    x = mSeekRect.width().toFloat()
                }
                val me = MotionEvent.obtain(
                    motionEvent.downTime,
                    motionEvent.eventTime,
                    motionEvent.action,
                    x,
                    y,
                    motionEvent.metaState
                )
                seekBar.onTouchEvent(me)
            }

        }

        // Only reports the event and returns false, so the bar's default drag handling still runs.
        seekBar.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                LogUtil.show("======down-seek=========", "down")
            }

            if (motionEvent.action == MotionEvent.ACTION_UP) {
                LogUtil.show("======up-=seek========", "down")
            }

            listener?.seekBarEvent(motionEvent)
            false
        }
    }

    fun requestPermissions(
        baseActivity: BaseActivity,
        basePermission: BasePermission,
        permission: String,
        permission2: String? = null,
        permission3: String? = null,
        permission4: String? = null
    ) {
        // Empty slots are filled with the first permission, so RxPermissions always receives four
        // names, some of them repeated.
        RxPermissions(baseActivity).request(
            permission,
            permission2 ?: permission,
            permission3 ?: permission,
            permission4 ?: permission
        ).subscribe(Consumer {
            // The value is true only if every requested permission was granted.
            if (it) {
                // Below API 23 a grant is reported at once, with no camera probe.
                if (Build.VERSION.SDK_INT < 23) {
                    basePermission.grantPermission("")
                } else {
                    if (!permission.contains("CAMERA")) {

                        // True when a later slot contains "CAMERA". The chain stops at the first
                        // empty slot, because that branch rechecks the first permission, which is
                        // already known not to contain it.
                        val pers =
                            if (permission2.isNullOrEmpty()) permission.contains("CAMERA") else if (permission2.contains(
                                    "CAMERA"
                                )
                            ) true else if (permission3.isNullOrEmpty()) permission.contains(
                                "CAMERA"
                            ) else if (permission3.contains("CAMERA")) true else (if (permission4.isNullOrEmpty()) permission else permission4).contains(
                                "CAMERA"
                            )
                        if (!pers) {
                            basePermission.grantPermission("")
                            return@Consumer
                        }
                    }
                    // 检测相机权限
                    val camera: Camera
                    // Opening camera 0 is the real access test here; a failure to open is reported
                    // as denied.
                    try {
                        camera = Camera.open(0)
                    } catch (e: Exception) {
                        basePermission.deniedNoAskPermission("")
                        return@Consumer
                    }
                    try {
                        val mParameters = camera
                            .parameters
                        // Non-null parameters count as usable camera access. In every path the
                        // camera is released before the result is reported.
                        if (mParameters != null) {
                            camera.release()
                            basePermission.grantPermission("")
                            return@Consumer
                        } else {
                            camera.release()
                        }
                    } catch (e: Exception) {
                        camera.release()
                    }

                    basePermission.deniedNoAskPermission("")
                }

            } else {
                // A refusal is reported the same way as a failed camera probe; the error and
                // completion callbacks do nothing.
                basePermission.deniedNoAskPermission("")
            }
        }, Consumer {}, Action {})
    }

    fun dp2px(dpValue: Float): Int {
        return AppUtil.dp2px( dpValue)
    }

    /**
     * Only the alpha is scaled and RGB is kept: 0x80FF0000 with 0.5 becomes alpha 64, giving
     * 0x40FF0000.
     */
    fun changeColorAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Builds "#AARRGGBB" with each part padded to two hex digits, for example alpha 64 on pure red
     * gives "#40ff0000".
     */
    fun changeColorAlphaToHex(color: Int, fraction: Float): String {
        val alpha = (Color.alpha(color) * fraction).toInt()
        //取出rgb分量
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        //将alpha值转换为十六进制的字符串形式
        val a = Integer.toHexString(alpha).padStart(2, '0')
        //将前面的两位数字与rgb值拼接到一起
        return "#" + a + Integer.toHexString(red).padStart(2, '0') + Integer.toHexString(green).padStart(2, '0') + Integer.toHexString(
            blue
        ).padStart(2, '0')
    }

    fun setKeyboardHeight(height: Int){

        // Delegates to the top-level setter, using the App instance as context.
        setKeyBoardHeight(  App.instance()  ,height)
    }

    fun getKeyBoardHeight(): Int{

       return getKeyBoardHeight(  App.instance()  )
    }

    fun encode(content: String?): String {
        // Null or empty gives ""; otherwise form encoding, where a space becomes "+".
        return if (content.isNullOrEmpty()) {
            ""
        } else {
            URLEncoder.encode(content, "UTF-8")
        }
    }



    /**
     * Decodes leniently and never throws: input that can't be decoded comes back escaped or
     * unchanged.
     */
    fun decode(content: String?): String {

        if (TextUtils.isEmpty(content)) {
            return ""
        }
        try {
            val text = content!!
            var temp = text

            try {
                // A "%" not followed by two hex digits is escaped first so URLDecoder can handle
                // it, so "100%" decodes back to "100%".
                temp = text.replace(Regex("%(?![0-9a-fA-F]{2})"), "%25")
            } catch (e: Exception) {
                return text
            }

            try {
                temp = temp.replace("\\+", "%2B")
            } catch (e: Exception) {
                return temp
            }
            try {
                // If decoding fails, the escaped text is returned instead.
                temp = URLDecoder.decode(temp, "UTF-8")
            } catch (e: Exception) {

            }

            return temp
        } catch (e: Exception) {
            return content!!
        }

    }

    fun getRecorderViewWidth(seconds: Int): Int {
        // The usable width is the screen width minus 60dp. The result is 20% of it plus a share
        // that grows with seconds, capped at 60%: with 1000 px, 15 s gives 450 and 30 s gives the
        // 600 cap.
        val i = AppUtil.displayW - StringUtil.dp2px(60f)
        val f = i.toFloat()
        val widds = (i * seconds / 60 + f * 0.2f).toInt()
        val widths = (f * 0.6f).toInt()
        return Math.min(widds.toFloat(), widths.toFloat()).toInt()
    }

    /**
     * Receives each raw touch event from both listeners set in initSeekBarTouch.
     */
    interface SeekBarEventListener {
        fun seekBarEvent(event: MotionEvent)
    }

    fun setImageUrl(
        imageView: ImageView,
        url: String?
    ) {
        imageView.setImageURL(url)
    }

    fun getPhotoRealList(picture: String?): ArrayList<String> {
        return AppUtil.getPhotoRealList(picture)
    }

}
