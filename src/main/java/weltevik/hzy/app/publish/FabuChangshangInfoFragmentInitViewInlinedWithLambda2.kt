/*
 * Touch listener that, when a touch ends, clears window focus and opens the soft keyboard on
 * content_edit_top.
 */
package weltevik.hzy.app.publish

import android.view.MotionEvent
import android.view.View
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.EditTextApp
import weltevik.hzy.app.R

internal class FabuChangshangInfoFragmentInitViewInlinedWithLambda2(
        private val rootView: View,
        private val THIS: FabuChangshangInfoFragment,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            THIS.mContext.window.decorView.clearFocus()
            EditTextUtil.showSoft(THIS.mContext, rootView.findViewById<EditTextApp>(R.id.content_edit_top))
        }
        // Returning false leaves the event unconsumed, so the touched view still gets its own
        // handling of the touch.
        return false
    }
}
