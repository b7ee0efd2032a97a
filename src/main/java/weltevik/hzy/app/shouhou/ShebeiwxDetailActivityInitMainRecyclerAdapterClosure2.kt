/*
 * Item click listener for the image list: a plain click does nothing, and a long click falls
 * through to the base listener's default handling.
 */
package weltevik.hzy.app.shouhou

import android.support.v7.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class ShebeiwxDetailActivityInitMainRecyclerAdapterClosure2 internal constructor() : BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {}

    override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        super.onItemLongClickListener(position, holder)
    }
}
