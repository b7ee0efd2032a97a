/*
 * Click listener that hands the current content text of kind_text to the fragment's
 * requestKindList, ignoring the click when AppUtil.isFastClick returns true.
 */
package weltevik.hzy.app.publish

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContentVertical
import weltevik.hzy.app.R

internal class FabuChangshangInfoFragmentInitViewInlinedWithLambda3(private val rootView: View, private val THIS: FabuChangshangInfoFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        THIS.requestKindList(rootView.findViewById<LayoutTextWithContentVertical>(R.id.kind_text).getContentText())
    }

}
