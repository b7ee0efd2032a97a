/*
 * Gives each grid item the span width stored in its KindInfoBean, looked up by position.
 */
package weltevik.hzy.app.common

import android.support.v7.widget.GridLayoutManager

import hzy.app.networklibrary.basbean.KindInfoBean

class SearchActivityInitMainBannerRecyclerAdapterClosure3(list: ArrayList<KindInfoBean>):GridLayoutManager.SpanSizeLookup() {

    private val list: ArrayList<KindInfoBean> = list

    override fun getSpanSize(position: Int): Int {
        val kindInfoBean = list[position]
        // A spanCount of 0 or less falls back to 1; 2 stays 2.
        if (kindInfoBean.spanCount<=0)return 1
        return kindInfoBean.spanCount
    }
}
