/*
 * Item click listener for the selection rows: it returns early on a click that comes too fast
 * after the last one, and otherwise looks up the bean at the clicked position in the given list.
 */
package weltevik.hzy.app.boliyuns

import android.support.v7.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

class BoliyunsTabFragmentInitMainSelectRecyclerAdapterClosure2(private val list: ArrayList<DataInfoBean>):BaseRecyclerAdapter.OnItemClickListener{
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if(AppUtil.isFastClick()) return
        val bean = list[position]

    }
}
