/*
 * Binds KindInfoBean banner cells at a fixed dp100 height, with dp4 side padding and dp8 bottom
 * padding. setPadding takes pixels, so the caller must pass all three already converted.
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

class MainFragmentInitMainBannerRecyclerAdapterClosure(list: ArrayList<KindInfoBean>, val dp100: Int, val dp4: Int, val dp8: Int, layoutId: Int, list1: MutableList<KindInfoBean>) : BaseRecyclerAdapter<KindInfoBean>(layoutId, list1) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, pos: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val bean = list[pos]
            // -1 is Android's MATCH_PARENT value, so the cell fills the parent's width and is
            // dp100 tall. Size and padding are reapplied on every bind, so recycled cells match.
            itemView.findViewById<FrameLayout>(R.id.banner_content_root_layout).viewSetLayoutParamsWh(-1, dp100)
            itemView.findViewById<FrameLayout>(R.id.banner_content_root_layout).setPadding(dp4, 0, dp4, dp8)
            // A non-zero urlType appends getOssVodThumb() to the url and shows the vod tip
            // overlay; 0 loads url as is and hides it. Both checks must stay in step.
            itemView.findViewById<ImageView>(R.id.image_banner).setImageURLRound(if (bean.urlType != 0) bean.url + getOssVodThumb() else bean.url)
            itemView.findViewById<ImageView>(R.id.vod_tip_img_banner).visibility = if (bean.urlType != 0) View.VISIBLE else View.GONE
        }
    }
}
