/*
 * Binds banner items in a list: each item gets a fixed height and side and bottom padding, shows
 * its image with rounded corners, and shows a video tip only when its urlType is nonzero. The item
 * data is read from kindList, not from the list given to the base adapter, so kindList must have
 * an entry at every position the adapter binds.
 */
package weltevik.hzy.app.zixun

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

import weltevik.hzy.app.R

class ZixunDetailActivityInitMainBannerRecyclerAdapterClosure(val kindList: ArrayList<KindInfoBean>
                                                        ,val bannerHeight:Int,val sidePadding:Int,val bottomPadding:Int,layoutId:Int,list: MutableList<KindInfoBean>
) : BaseRecyclerAdapter<KindInfoBean>(layoutId,list) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return

        val itemView = holder.itemView

        val info = kindList[position]

        //banner高度
        itemView.findViewById<FrameLayout>(R.id.banner_content_root_layout).viewSetLayoutParamsWh(-1,bannerHeight)
        //边距
        itemView.findViewById<FrameLayout>(R.id.banner_content_root_layout).setPadding(sidePadding,0,sidePadding,bottomPadding)

        itemView.findViewById<ImageView>(R.id.image_banner).setImageURLRound(info.imgResources)

        // An urlType of 0 hides the tip with GONE; any other value shows it.
        itemView.findViewById<ImageView>(R.id.vod_tip_img_banner).visibility = if (info.urlType != 0) View.VISIBLE else View.GONE
    }

}
