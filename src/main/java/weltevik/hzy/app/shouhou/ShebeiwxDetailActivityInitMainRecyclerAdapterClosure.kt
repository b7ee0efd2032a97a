/*
 * Shows each string in the adapter's list as a rounded image in a tile of the given width and
 * height, and opens an image preview when a tile is tapped. A tap builds preview info for every
 * item in the list and passes the tapped position, so the preview starts at that image but can
 * reach all of them.
 */
package weltevik.hzy.app.shouhou

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

import weltevik.hzy.app.R

class ShebeiwxDetailActivityInitMainRecyclerAdapterClosure internal constructor(

    val activity: ShebeiwxDetailActivity,

    // 数据列表
    list: ArrayList<String>,
    private val width: Int,
    private val height: Int,

    layoutId: Int,

    dataList: List<String>

) : BaseRecyclerAdapter<String>(layoutId, dataList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Only MainViewHolder instances are bound; getViewHolder always creates one, so the check only
     * skips holders from elsewhere.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val view: View = holder.itemView

            val s: String = list[position]

            // The root layout is resized on every bind, so recycled item views keep the fixed tile
            // size.
            viewSetLayoutParamsWh(view.findViewById<FrameLayout>(R.id.boli_zhuying_root_layout), width, height)

            view.findViewById<ImageView>(R.id.image_boli_zhuying).setImageURLRound(s)

            view.findViewById<ImageView>(R.id.image_boli_zhuying).setOnClickListener {
                // Taps that AppUtil.isFastClick flags are dropped, so quick repeat taps do not
                // open a second preview.
                if (AppUtil.isFastClick()) return@setOnClickListener

                val imageInfos: ArrayList<Any> = ArrayList()

                // 为每张图片生成预览信息
                list.forEach { info: String ->
                    imageInfos.add(getImageInfo(activity.mContext, info, view.findViewById<ImageView>(R.id.image_boli_zhuying)))
                }

                startPreviewImageActivity(activity.mContext, imageInfos, position)
            }
        }
    }
}
