/*
 * Click listener that passes the content TextView of the R.id.address_text field to the fragment's
 * showChoose.
 */
package weltevik.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutTextWithContentVertical

import weltevik.hzy.app.R

internal class UploadInfoQiyeFragmentInitViewInlinedWithLambda2(private val root: View,
                                       private val fragment: UploadInfoQiyeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Returns early when AppUtil.isFastClick reports a too-quick repeat tap, so showChoose is
        // not called twice.
        if (AppUtil.isFastClick()) return

        fragment.showChoose(root.findViewById<LayoutTextWithContentVertical>(R.id.address_text).contentText)
    }
}
