/*
 * Long-press handler for the editor WebView. When the soft keyboard is hidden, it disables the
 * rich editor and re-enables it 300 ms later unless the activity is finishing. It returns false,
 * so the long press is not consumed and other handlers still run.
 */
package weltevik.hzy.app.publish.html

import android.view.View
import android.webkit.WebView

import hzy.app.networklibrary.util.LogUtil

import weltevik.hzy.app.R

internal class FabuHtmlActivityInitWebViewClosure2(private val activity: FabuHtmlActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        LogUtil.show("===clickImg====长按")
        if (!activity.isShowKeyBoard) {
            activity.mRichEditorAction.disable()
            activity.findViewById<WebView>(R.id.webView).postDelayed(object : Runnable {
                override fun run() {
                    if(!activity.isFinishing){
                        activity.mRichEditorAction.enable()
                    }
                }
            }, 300)
        }
        return false
    }
}
