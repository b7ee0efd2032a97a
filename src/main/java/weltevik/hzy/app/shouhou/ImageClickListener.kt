/*
 * Opens the image preview screen for a tapped item. It builds preview info for every URL in the
 * adapter's list and starts the preview at the tapped position.
 */
package weltevik.hzy.app.shouhou

import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import weltevik.hzy.app.R

class ImageClickListener(private val itemView: View, private val adapter: GongcsDetailActivityInitMainRecyclerAdapterClosure, private val info: String, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A fast repeat click falls through and opens no preview.
        if (!AppUtil.isFastClick()){
            val imgeInfo = ArrayList<Any>()
            for (info in adapter.list){
                imgeInfo.add(getImageInfo(adapter.activity.mContext, info, itemView.findViewById<ImageView>(R.id.image_boli_zhuying)))
            }
            // The position sets which image the preview opens on.
            startPreviewImageActivity(adapter.activity.mContext, imgeInfo, position)
        }
    }
}
