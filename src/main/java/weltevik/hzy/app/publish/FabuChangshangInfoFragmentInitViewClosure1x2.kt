/*
 * Click listener that flips the selected state of the shoufei_tip_text view inside rootView, so
 * each click alternates it between selected and unselected.
 */
package weltevik.hzy.app.publish

import android.view.View
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

internal class FabuChangshangInfoFragmentInitViewClosure1x2(private val rootView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        rootView.findViewById<TextViewApp>(R.id.shoufei_tip_text).setSelected(!rootView.findViewById<TextViewApp>(R.id.shoufei_tip_text).isSelected)
    }

}
