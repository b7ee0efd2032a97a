/*
 * Binds product rows. Each row shows a numbered title, hides boli_zhuying_layout and shows a
 * nested photo recycler. That recycler is set up through the activity's
 * initMainPhotoRecyclerAdapter with the photo list that AppUtil.getPhotoRealList derives from the
 * product's photo field. The product description is then set on the row.
 */
package weltevik.hzy.app.boliyuns

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.bean.ChanpinInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

class BoliyunshangDetailActivityInitMainZhuyingRecyclerAdapterClosure(private val activity: BoliyunshangDetailActivity , list: ArrayList<ChanpinInfo> , layoutId:Int , mData:List<ChanpinInfo>):
    BaseRecyclerAdapter<ChanpinInfo>(layoutId, mData){
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val info = list[position]
            // Numbering is one-based: position 2 with title "Glass" shows "3.Glass".
            holder.itemView.findViewById<TextViewApp>(R.id.title_text_zhuying ).text = "${position + 1}." + info.title
            holder.itemView.findViewById<FrameLayout>(R.id.boli_zhuying_layout).visibility = View.GONE
            val mainPhotoRecyclerAdapter = holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_photo)
            holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.VISIBLE
            // The nested photo recycler is set up again on every bind, using this product's
            // photos.
            activity.initMainPhotoRecyclerAdapter(mainPhotoRecyclerAdapter,AppUtil.getPhotoRealList(info.photo))
            holder.itemView.findViewById<TextViewApp>(R.id.content_text_zhuying).text = info.description
        }
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }


}
