/*
 * A single shared click listener whose handler ignores every click.
 */
package weltevik.hzy.app.shouhou

import android.view.View

object ShouhouListFragmentInitMainRecyclerAdapterInitViewClosure1x1x1 : View.OnClickListener {
    override fun onClick(v: View) {
        // 什么都不做
    }
}
