/*
 * Item-click listener for the product list whose callback is empty, so tapping a row does nothing.
 */
package weltevik.hzy.app.publish

import android.support.v7.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class FabuChangshangInfoFragmentInitMainChapinRecyclerAdapterClosure2 : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

    }
}
