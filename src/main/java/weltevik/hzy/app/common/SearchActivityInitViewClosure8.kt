/*
 * Click listener singleton whose onClick body is empty, so every click is ignored.
 */
package weltevik.hzy.app.common

import android.view.View

internal object SearchActivityInitViewClosure8 : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
