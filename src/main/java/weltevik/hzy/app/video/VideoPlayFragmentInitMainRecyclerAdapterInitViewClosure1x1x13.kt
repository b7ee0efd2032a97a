/*
 * Click listener that only calls AppUtil.isFastClick and ignores its result, so the click has no
 * other effect.
 */
package weltevik.hzy.app.video

import android.view.View
import hzy.app.networklibrary.util.AppUtil

/**只做快速点击判断**/
object VideoPlayFragmentInitMainRecyclerAdapterInitViewClosure1x1x13 : View.OnClickListener {

    override fun onClick(p0: View?) {
        AppUtil.isFastClick()
    }
}
