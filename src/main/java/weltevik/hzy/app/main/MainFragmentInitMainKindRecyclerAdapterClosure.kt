/*
 * Binds KindInfoBean entries as icon-and-label cells. The icon comes from a resource id on the
 * bean rather than being loaded from a url.
 */
package weltevik.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList
import weltevik.hzy.app.R

/**
 * The list parameter is not a property, so list in initView is the inherited member.
 */
class MainFragmentInitMainKindRecyclerAdapterClosure(list: ArrayList<KindInfoBean>, layoutId: Int, list1: MutableList<KindInfoBean>) : BaseRecyclerAdapter<KindInfoBean>(layoutId, list1) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, pos: Int) {
        if (holder is MainViewHolder) {
            val itemView=holder.itemView
            val bean = list[pos]
            // imgResources is applied as the view's background, not its image source, so it must
            // be a drawable resource id. Passing 0 to setBackgroundResource clears the background.
            itemView.findViewById<ImageView>(R.id.kind_img).setBackgroundResource(bean.imgResources)
            itemView.findViewById<TextViewApp>(R.id.kind_text).text = bean.name
        }
    }
}
