/*
 * Click listener that passes the address_text view's current content text to the fragment's
 * showChoose method.
 */
package weltevik.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContentVertical

import weltevik.hzy.app.R

class UploadInfoFragmentInitViewInlinedWithLambda2(private val rootView: View, private val fragment: UploadInfoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Stops here whenever AppUtil.isFastClick returns true, before any view lookup or fragment
        // call.
        if (AppUtil.isFastClick()) return
        fragment.showChoose(rootView.findViewById<LayoutTextWithContentVertical>(R.id.address_text).contentText)
    }
}
