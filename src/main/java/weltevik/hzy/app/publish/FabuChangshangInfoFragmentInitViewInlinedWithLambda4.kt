/*
 * Text watcher that updates a character counter against a 500 limit after each edit; the other two
 * callbacks do nothing.
 */
package weltevik.hzy.app.publish

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

class FabuChangshangInfoFragmentInitViewInlinedWithLambda4(private val rootView: View, private val THIS: FabuChangshangInfoFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as 0; any edit that leaves 500 or more characters shows the
        // toast.
        if (s?.length?:0 >= 500) {
            showToast(THIS.mContext, "最多输入500字")
        }
        // E.g. 37 characters in content_edit_top shows 37/500.
        rootView.findViewById<TextViewApp>(R.id.content_num_tip_text).setText(rootView.findViewById<EditTextApp>(R.id.content_edit_top).getText().length.toString() + "/500")
    }
}
