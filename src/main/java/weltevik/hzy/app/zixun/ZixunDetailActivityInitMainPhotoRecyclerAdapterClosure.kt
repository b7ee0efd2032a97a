/*
 * Binds a photo grid cell: it sets the cell size, loads the photo with rounded corners, hides the
 * video tip and opens a preview of every photo when one is tapped. The width and height are read
 * from AtomicReferences each time an item is bound, so the owner must set both before the first
 * bind, and later changes affect only items bound afterward. The activity is held only for its
 * mContext, which builds the preview entries and starts the preview.
 */
package weltevik.hzy.app.zixun

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound

import java.util.concurrent.atomic.AtomicReference

import weltevik.hzy.app.R

class ZixunDetailActivityInitMainPhotoRecyclerAdapterClosure(val activity: ZixunDetailActivity,
                                                       private val photoList: ArrayList<String>,
                                                       val itemWidth: AtomicReference<Int?>,
                                                       val itemHeight: AtomicReference<Int?>,
                                                       val radius:Int,
                                                       layoutId:Int,list: MutableList<String>)
    : BaseRecyclerAdapter<String>(layoutId,list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return

        val itemView = holder.itemView

        val s = photoList[position]


        //设置宽高
        itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(itemWidth.get()!!,itemHeight.get()!!)

        itemView.findViewById<ImageView>(R.id.image).setImageURLRound(s,radius,true)

        itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE

        itemView.findViewById<ImageView>(R.id.image).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Taps that come too soon after the previous one open nothing.
                if (AppUtil.isFastClick()) return

                val infoList = ArrayList<Any>()
                photoList.forEach {
                    // Each entry for the full photoList uses this item's image view, and the
                    // preview starts at the tapped position.
                    infoList.add(activity.mContext.getImageInfo(it,itemView.findViewById(R.id.image)))
                }
                //预览图
                activity.mContext.startPreviewImageActivity(infoList,position,false)
            }
        })
    }
}
