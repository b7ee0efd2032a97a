/*
 * Item click listener for product rows whose handler checks AppUtil.isFastClick and returns when a
 * click comes too soon.
 */
package weltevik.hzy.app.boliyuns

import android.support.v7.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.AppUtil

class BoliyunshangDetailActivityInitMainZhuyingRecyclerAdapterClosure2 :BaseRecyclerAdapter.OnItemClickListener{
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if(AppUtil.isFastClick()) return
    }
}
