/*
 * Watches edits to the comment field. Once the text reaches 500 characters it shows a limit toast,
 * and a single typed '@' clears the fragment's isAteClick flag and opens SelectPersonListActivity.
 */
package weltevik.hzy.app.video.comment

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText

import weltevik.hzy.app.R
import weltevik.hzy.app.sort.SelectPersonListActivity

class PinglunDialogFragmentInitViewInlinedWithLambda6(
    val root: View,
    val fragment: PinglunDialogFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // The check uses >=, so the toast also appears when the text is exactly 500 characters
        // long.
        if (s != null && s.length >= 500) {
            fragment.mContext.showToast("最多输入500字")
        }
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // A typed '@' opens the friend picker
        if (count == 1) {
            val editText = root.findViewById(R.id.comment_edit) as MsgEditText
            // Reads the character just before the cursor, which is taken to be the one just
            // inserted.
            val draftString = s[editText.selectionEnd - 1]
            if (draftString == '@') {
                fragment.isAteClick = false
                SelectPersonListActivity.newInstance(
                    fragment.mContext, "@好友", 2, null, 2
                )
            }
        }
    }
}
