/*
 * A shared, stateless click listener whose onClick does nothing.
 */
package weltevik.hzy.app.publish.html

import android.view.View

internal object FabuHtmlActivityInitViewClosure5 : View.OnClickListener {
    override fun onClick(v: View) {
        // NOOP
    }
}
