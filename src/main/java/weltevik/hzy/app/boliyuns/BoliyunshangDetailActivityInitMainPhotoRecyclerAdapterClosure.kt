/*
 * Binds a grid of photo URLs. Each cell's container is sized from the shared itemWidth and
 * itemHeight references. The URL is loaded into the image with the given corner radius, and the
 * video tip icon is made invisible. Tapping a photo opens the image preview over the whole list,
 * starting at the tapped photo.
 */
package weltevik.hzy.app.boliyuns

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

class BoliyunshangDetailActivityInitMainPhotoRecyclerAdapterClosure(private val activity: BoliyunshangDetailActivity , list: ArrayList<String> , private val itemWidth: AtomicReference<Int?> , private val itemHeight: AtomicReference<Int?> , private val radius:Int , layoutId:Int , mData:List<String>):
    BaseRecyclerAdapter<String>(layoutId, mData){
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val photo = list[position]
            // Both AtomicReferences must hold values before any bind, because the !! throws if
            // either is still null.
            holder.itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(itemWidth.get()!! , itemHeight.get()!!)
            holder.itemView.findViewById<ImageView>(R.id.image).setImageURLRound(photo , radius , true)
            holder.itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
            holder.itemView.findViewById<ImageView>(R.id.image).setOnClickListener {
                // Ignores a tap that follows the previous one too closely.
                if (AppUtil.isFastClick()) return@setOnClickListener
                val imageInfos = ArrayList<Any>()
                list.forEach {
                    // Every URL in the list gets an image info, and all of them use this cell's
                    // ImageView as the source view.
                    imageInfos.add(activity.mContext.getImageInfo(it,holder.itemView.findViewById<ImageView>(R.id.image)))
                }
                // Position selects the first photo shown, so tapping the third cell (position 2)
                // opens the preview on the third URL.
                startPreviewImageActivity(activity.mContext, imageInfos, position)
            }
        }
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }


}
