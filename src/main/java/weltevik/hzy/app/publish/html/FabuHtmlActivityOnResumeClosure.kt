/*
 * One-shot global-layout listener that opens the soft keyboard on the title field. It unregisters
 * itself on the first layout so it runs once. It then waits 100 ms before asking EditTextUtil to
 * show the keyboard for the title.
 */
package weltevik.hzy.app.publish.html

import android.view.ViewTreeObserver

import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText

import weltevik.hzy.app.R

class FabuHtmlActivityOnResumeClosure internal constructor(private val activity: FabuHtmlActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.findViewById<MsgEditText>(R.id.title_edit).viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.findViewById<MsgEditText>(R.id.title_edit).postDelayed({
            EditTextUtil.showSoft(activity.mContext, activity.findViewById<MsgEditText>(R.id.title_edit))
        }, 100L)
    }
}
