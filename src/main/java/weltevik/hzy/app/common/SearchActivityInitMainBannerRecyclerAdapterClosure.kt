/*
 * Binds banner rows for the search screen. Each row gets a fixed height and padding from the pixel
 * values passed in and loads a rounded image from the item's url. The vod tip image is shown only
 * for items whose urlType is non-zero.
 */
package weltevik.hzy.app.common

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

import weltevik.hzy.app.R

class SearchActivityInitMainBannerRecyclerAdapterClosure(list:ArrayList<KindInfoBean>, dp100:Int, dp4:Int, dp8:Int, layoutId:Int, arrayList: List<KindInfoBean>):
        BaseRecyclerAdapter<KindInfoBean>(layoutId,arrayList){

    /**
     * Pixel sizes from the caller: dp100 is the row height, dp4 the left and right padding, dp8
     * the bottom padding.
     */
    private val dp100 = dp100
    private val dp4 = dp4
    private val dp8 = dp8

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            val itemView = holder.itemView
            val kindInfoBean = list[position]
            itemView.findViewById<FrameLayout>(R.id.banner_content_root_layout).viewSetLayoutParamsWh(ViewGroup.LayoutParams.MATCH_PARENT,dp100)
            itemView.findViewById<FrameLayout>(R.id.banner_content_root_layout).setPadding(dp4,0,dp4,dp8)
            // A non-zero urlType appends the getOssVodThumb suffix to the url; urlType 0 loads the
            // url unchanged.
            itemView.findViewById<ImageView>(R.id.image_banner).setImageURLRound(if (kindInfoBean.urlType != 0) kindInfoBean.url+getOssVodThumb() else kindInfoBean.url)
            // Both branches set visibility, so a recycled row never keeps the tip from a previous
            // item.
            itemView.findViewById<ImageView>(R.id.vod_tip_img_banner).visibility = if (kindInfoBean.urlType != 0) View.VISIBLE else View.GONE
        }
    }

}
