/*
 * Waits for a layout pass of the comment field. If the flAction panel is not visible at that
 * point, it sets isPause on the fragment and posts PinglunDialogFragmentShowSoftRunnable to run
 * 100 ms later.
 */
package weltevik.hzy.app.video.comment

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import hzy.app.networklibrary.view.MsgEditText

import weltevik.hzy.app.R

class PinglunDialogFragmentUpdateInfoClosure(val fragment: PinglunDialogFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Unregisters itself at once, so later layout passes never repeat this check.
     */
    override fun onGlobalLayout() {
        ((fragment.mView as View).findViewById<MsgEditText>(R.id.comment_edit)).viewTreeObserver.removeOnGlobalLayoutListener(
            this
        )
        if ((fragment.mView as View).findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
            fragment.isPause = true
            ((fragment.mView as View).findViewById<MsgEditText>(R.id.comment_edit)).postDelayed(
                PinglunDialogFragmentShowSoftRunnable(
                    this
                ), 100
            )
        }
    }
}
