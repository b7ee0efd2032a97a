/*
 * Binds share-option rows in a RecyclerView: each row's ShareBean, looked up by position, supplies
 * the background resource for the image_share view and the label for the text_share view.
 */
package weltevik.hzy.app.common

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ShareBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R

class AppShareDialogFragmentInitMainRecyclerAdapterClosure(list: ArrayList<ShareBean>,
                               itemId: Int,
                               subData: List<ShareBean>
) : BaseRecyclerAdapter<ShareBean>(itemId, subData) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows are bound only for MainViewHolder, the type getViewHolder creates; any other holder
        // type leaves the row untouched.
        if (holder is MainViewHolder) {
            val mData = list[position]
            holder.itemView.findViewById<ImageView>(R.id.image_share).setBackgroundResource(mData.imgResource)
            holder.itemView.findViewById<TextViewApp>(R.id.text_share).text = mData.text
        }
    }

}
