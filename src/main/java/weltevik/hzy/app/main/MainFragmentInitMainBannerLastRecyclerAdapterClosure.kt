/*
 * Binds KindInfoBean banner tiles whose width and image height are fixed by the caller through
 * itemWidth and imgHeight. Each bind resizes the root and image views, then loads either the plain
 * url or the url with a suffix, depending on urlType.
 */
package weltevik.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import java.util.ArrayList
import weltevik.hzy.app.R

 /**
  * As in the other adapters, the list parameter is unused inside initView, which reads the
  * inherited list.
  */
 class MainFragmentInitMainBannerLastRecyclerAdapterClosure(list: ArrayList<KindInfoBean>, val itemWidth: Int, val imgHeight: Int, layoutId: Int,
                                 list1: MutableList<KindInfoBean>) : BaseRecyclerAdapter<KindInfoBean>(layoutId, list1) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, pos: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val bean = list[pos]
            // -2 and -1 are Android's WRAP_CONTENT and MATCH_PARENT values. The root is itemWidth
            // wide and wraps its height, while the image fills that width at imgHeight.
            itemView.findViewById<FrameLayout>(R.id.banner_last_root_layout).viewSetLayoutParamsWh(itemWidth, -2)
            itemView.findViewById<ImageView>(R.id.banner_last_img).viewSetLayoutParamsWh(-1, imgHeight)
            // A non-zero urlType both appends getOssVodThumb() to the url and shows the vod tip
            // overlay on the next line. A urlType of 0 loads url unchanged and hides the overlay,
            // so the two checks must stay in step.
            itemView.findViewById<ImageView>(R.id.banner_last_img).setImageURLRound(if (bean.urlType != 0) bean.url + getOssVodThumb() else bean.url)
            itemView.findViewById<ImageView>(R.id.vod_tip_img_banner_last).visibility = if (bean.urlType != 0) View.VISIBLE else View.GONE
        }
    }
}
