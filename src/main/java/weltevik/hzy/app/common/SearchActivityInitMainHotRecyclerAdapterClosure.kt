/*
 * Binds read-only hot keyword rows on the search screen, showing each KindInfoBean name.
 */
package weltevik.hzy.app.common

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R

class SearchActivityInitMainHotRecyclerAdapterClosure(list:ArrayList<KindInfoBean>,layoutId:Int, arrayList: List<KindInfoBean>)
    :BaseRecyclerAdapter<KindInfoBean>(layoutId,arrayList){



    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            val itemView = holder.itemView
            val kindInfoBean = list[position]
            itemView.findViewById<TextViewApp>(R.id.text_item_history).text = kindInfoBean.name
            // The rows use the same view ids as the history rows. Clearing the drawables and
            // hiding the delete button leaves only the name with no delete action. Doing this on
            // every bind keeps recycled rows consistent.
            itemView.findViewById<TextViewApp>(R.id.text_item_history).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            itemView.findViewById<ImageButton>(R.id.delete_history_text).visibility = View.GONE
        }
    }
}
