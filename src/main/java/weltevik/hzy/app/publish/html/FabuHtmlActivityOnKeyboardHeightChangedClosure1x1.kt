/*
 * Simulates pressing space and then delete through Instrumentation, so the focused input gets an
 * edit that leaves its text as it was. Any exception is printed and swallowed.
 */
package weltevik.hzy.app.publish.html

import android.app.Instrumentation
import android.view.KeyEvent

internal object FabuHtmlActivityOnKeyboardHeightChangedClosure1x1 : Runnable {
    override fun run() {
        try {
            //模拟按下空格键和删除键
            val instrumentation = Instrumentation()
            instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_SPACE)
            instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
