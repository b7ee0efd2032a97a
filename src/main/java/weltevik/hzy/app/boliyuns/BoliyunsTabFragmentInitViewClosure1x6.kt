/*
 * Stateless singleton View.OnClickListener that can be attached to any view.
 */
package weltevik.hzy.app.boliyuns

import android.view.View

object BoliyunsTabFragmentInitViewClosure1x6:View.OnClickListener {
    override fun onClick(v: View?) {

    }

}
