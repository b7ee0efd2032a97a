/*
 * Stores the laid-out height of title_tip_text_layout in fragment.titleLayoutHeight; the height
 * reads zero until layout has run.
 */
package weltevik.hzy.app.sort

import android.view.View
import android.widget.LinearLayout
import weltevik.hzy.app.R

internal class ContactListFragmentInitViewInlinedWithLambda1(private val view: View, private val fragment: ContactListFragment) : Runnable{
    override fun run() {
        fragment.titleLayoutHeight = view.findViewById<LinearLayout>(R.id.title_tip_text_layout).height
    }
}
