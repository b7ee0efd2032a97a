/*
 * Dismiss listener that replaces the given TextView's text with the content confirmed in a dialog.
 */
package weltevik.hzy.app.mine

import android.widget.TextView

import hzy.app.networklibrary.base.BaseDialogFragment

class UpdateUserInfoActivityOpenInputContentDialogClosure(private val textView: TextView) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        textView.text = content
    }

}
