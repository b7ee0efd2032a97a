/*
 * Tells GridLayoutManager how many columns each position spans, using the bean's spanCount.
 */
package weltevik.hzy.app.main

import android.support.v7.widget.GridLayoutManager
import hzy.app.networklibrary.basbean.KindInfoBean
import java.util.ArrayList

 class MainFragmentInitMainBannerRecyclerAdapterClosure3(private val list: ArrayList<KindInfoBean>) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(pos: Int): Int {
        val bean = list[pos]
        // A zero or negative spanCount falls back to 1. For example, spanCount 0 gives 1 and
        // spanCount 3 gives 3.
        return if (bean.spanCount <= 0) 1 else bean.spanCount
    }

}
