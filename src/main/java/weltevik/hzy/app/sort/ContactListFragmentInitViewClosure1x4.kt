/*
 * A click listener whose onClick does nothing.
 */
package weltevik.hzy.app.sort

import android.view.View

internal object ContactListFragmentInitViewClosure1x4 : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
