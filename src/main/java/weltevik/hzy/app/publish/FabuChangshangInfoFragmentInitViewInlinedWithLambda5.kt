/*
 * Click listener that passes the current content text of address_text to the fragment's
 * showChoose, ignoring the click when AppUtil.isFastClick returns true.
 */
package weltevik.hzy.app.publish

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContentVertical
import weltevik.hzy.app.R

internal class FabuChangshangInfoFragmentInitViewInlinedWithLambda5(private val rootView: View, private val THIS: FabuChangshangInfoFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        THIS.showChoose(rootView.findViewById<LayoutTextWithContentVertical>(R.id.address_text).getContentText())
    }

}
