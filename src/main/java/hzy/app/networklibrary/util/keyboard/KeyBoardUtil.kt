/*
 * Detects the soft keyboard opening and closing by watching where a view's bottom edge sits on
 * screen after each global layout pass. A jump of more than a third of the display height between
 * two passes counts as the keyboard showing (the edge moved up) or hiding. The size of that jump
 * goes to the dialog fragment if one was given, otherwise to the activity, and is also saved
 * through AppUtil. The listener and the watched view are kept in fields so that removeListener,
 * called on the same instance, can detach them.
 */
package hzy.app.networklibrary.util.keyboard

import android.view.View
import android.view.ViewTreeObserver
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

class KeyBoardUtil {

    private var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * -1 marks that no layout pass has been seen yet, so the first pass only records a starting
     * value.
     */
    private var lastLocationHeight: Int = -1// 当前界面上View的位置
    private var globalLayoutView: View? = null// 当前界面上要监听的View

    fun addOnSoftKeyBoardVisibleListener(
        activity: BaseActivity,
        view: View,
        fragment: BaseDialogFragment? = null
    ) {
        this.globalLayoutView = view

        try {
            val sharedPreHeight = AppUtil.keyBoardHeight
            LogUtil.show(" sharedPreHeight:$sharedPreHeight","location")
            this.onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val posArray = IntArray(2)
                    view.getLocationOnScreen(posArray)

                    // 界面上的View上当前界面最底部的坐标
                    val bot = posArray[1] + view.height
                    LogUtil.show("posArray[0]:${posArray[0]}=======posArray[1]:${posArray[1]}===lastLocationHeight:$lastLocationHeight======bot:$bot==height/3=${AppUtil.displayH / 3}","location")


                    if (lastLocationHeight != -1) {
                        // err为负值则是弹出键盘，正值则是收起键盘
                        val err = bot - lastLocationHeight
                        val abs = Math.abs(err)
                        // For example, displayH 1920 gives a threshold of 640. If bot goes from
                        // 1800 to 1000, err is -800 and abs is 800, so showKeyBoard(true, 800) is
                        // called. Smaller shifts are ignored.
                        if (abs > AppUtil.displayH / 3) {
                            if (null != fragment) {
                                fragment.showKeyBoard(if (err >= 0) false else true, abs)
                            } else {
                                activity.showKeyBoard(if (err >= 0) false else true, abs)
                            }
                            AppUtil.setKeyboardHeight(abs)
                        }
                    }
                    // This is updated on every pass, including ignored ones, so each comparison is
                    // against the layout just before it.
                    lastLocationHeight = bot
                }
            }
            view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only the listener held in the field is detached, so each add should be paired with a remove
     * on this same instance.
     */
    fun removeListener() {
        if (null != globalLayoutView && null != globalLayoutView!!.viewTreeObserver) {
            globalLayoutView!!.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }
}
