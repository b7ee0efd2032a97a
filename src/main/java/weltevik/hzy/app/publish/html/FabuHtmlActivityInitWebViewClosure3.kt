/*
 * Rich editor callback that copies editor events onto the activity's UI. clickImg applies the same
 * brief editor disable as the long-press handler when an image is tapped while the keyboard is
 * hidden. notifyFontStyleChange keeps the bold button's selected state in step with the text under
 * the cursor. Both hop to the UI thread before touching views.
 */
package weltevik.hzy.app.publish.html

import android.webkit.WebView

import com.even.mricheditor.ActionType
import com.even.mricheditor.RichEditorCallback

import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R

class FabuHtmlActivityInitWebViewClosure3 internal constructor(private val activity: FabuHtmlActivity) : RichEditorCallback() {
    override fun clickImg(isClickImg: Boolean) {
        LogUtil.show("===clickImg====$isClickImg")
        if (isClickImg) {
            activity.runOnUiThread {
                if (!activity.isShowKeyBoard) {
                    activity.mRichEditorAction.disable()
                    // The isFinishing check keeps the delayed re-enable from touching the editor
                    // of an activity that is closing.
                    activity.findViewById<WebView>(R.id.webView).postDelayed(object : Runnable {
                        override fun run() {
                            if(!activity.isFinishing){
                                activity.mRichEditorAction.enable()
                            }
                        }
                    }, 300)
                }
            }
        }
    }

    /**
     * Only ActionType.BOLD is handled. value is a string, so "true" in any letter case selects the
     * bold button, and any other text, including "false", deselects it.
     */
    override fun notifyFontStyleChange(type: ActionType?, value: String) {
        LogUtil.show("================" + type + "=============" + value)
        activity.runOnUiThread {
            if (type == ActionType.BOLD) {
                activity.findViewById<TextViewApp>(R.id.jiacu_fabu_bot).isSelected = value.toBoolean()
            }
        }
    }
}
