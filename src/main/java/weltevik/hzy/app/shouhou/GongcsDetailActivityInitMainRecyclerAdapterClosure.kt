/*
 * Binds each image URL to a list item forced to the given width and height. Each item shows its
 * image with rounded corners and gets a click listener that opens a preview of all the adapter's
 * images.
 */
package weltevik.hzy.app.shouhou

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import weltevik.hzy.app.R

class GongcsDetailActivityInitMainRecyclerAdapterClosure(val activity: GongcsDetailActivity, list: ArrayList<String>, private val width: Int, private val height: Int, layoutId: Int, data: List<String>) : BaseRecyclerAdapter<String>(layoutId, data) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            val itemView = holder.itemView
            // Reads the URL from the adapter's own list, the same list that ImageClickListener
            // walks to build the preview.
            val info = list[position]
            // Gives every item root the same fixed width and height passed in.
            itemView.findViewById<FrameLayout>(R.id.boli_zhuying_root_layout).viewSetLayoutParamsWh(width, height)
            itemView.findViewById<ImageView>(R.id.image_boli_zhuying).setImageURLRound(info)
            itemView.findViewById<ImageView>(R.id.image_boli_zhuying).setOnClickListener(ImageClickListener(itemView, this, info, position))
        }
    }
}
