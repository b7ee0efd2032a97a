/*
 * Global layout listener that, on the first layout pass, opens the soft keyboard on
 * content_edit_content after a 100 ms delay.
 */
package weltevik.hzy.app.publish

import android.view.ViewTreeObserver
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText
import weltevik.hzy.app.R

class FabuPhotoVodActivityUpdateInfoClosure(private val activity: FabuPhotoVodActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener removes itself at once so that later layout passes, such as the keyboard
        // opening, do not trigger it again.
        activity.findViewById<MsgEditText>(R.id.content_edit_content).viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.findViewById<MsgEditText>(R.id.content_edit_content).postDelayed({
            EditTextUtil.showSoft(activity.mContext, activity.findViewById<MsgEditText>(R.id.content_edit_content))
        }, 100)
    }

}
