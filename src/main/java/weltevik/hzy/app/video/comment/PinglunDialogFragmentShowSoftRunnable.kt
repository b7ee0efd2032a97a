/*
 * Opens the soft keyboard on the comment field and clears the selected state of the emoji button.
 * It reaches both views through the fragment held by the listener that posts it with a 100 ms
 * delay.
 */
package weltevik.hzy.app.video.comment

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageButton

import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText

import weltevik.hzy.app.R

internal class PinglunDialogFragmentShowSoftRunnable(val listener: PinglunDialogFragmentUpdateInfoClosure) :
    Runnable {
    override fun run() {
        EditTextUtil.showSoft(
            listener.fragment.mContext as Context,
            ((listener.fragment.mView as View).findViewById<MsgEditText>(R.id.comment_edit)) as EditText
        )
        (listener.fragment.mView as View).findViewById<ImageButton>(R.id.emoji_img).isSelected =
            false
    }

}
