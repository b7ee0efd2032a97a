/*
 * Click listener that flips the selected state of the shoufei_tip_text view under rootView, so
 * each click toggles it.
 */
package weltevik.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R

class UploadInfoFragmentInitViewClosure1x3(private val rootView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        rootView.findViewById<TextViewApp>(R.id.shoufei_tip_text).isSelected = !rootView.findViewById<TextViewApp>(R.id.shoufei_tip_text).isSelected

    }
}
