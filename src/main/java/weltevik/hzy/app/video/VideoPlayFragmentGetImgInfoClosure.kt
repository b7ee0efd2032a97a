/*
 * Records the real pixel size of an item's image on its DataInfoBean when the image loader calls
 * back, then chooses how the thumbnail is scaled. The size and the center-crop flag are written
 * onto the shared bean, so other code reading that item sees them.
 */
package weltevik.hzy.app.video

import android.widget.ImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

class VideoPlayFragmentGetImgInfoClosure(private val info: DataInfoBean, private val thumbImageView: ImageView) :
    GifCallBack {
    override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
        //根据gif的宽高设置缩略图的显示方式
        LogUtil.show("isGif:" + isGif + "===width:" + width + "====height:" + height + "===height/width:" + height.toFloat() / width, "gifCallback")
        // A zero width or height is stored as 1x1, so the ratio below never divides by zero; such
        // an image gets FIT_CENTER.
        if (width == 0 || height == 0) {
            info.imgWidth = 1
            info.imgHeight = 1
        } else {
            info.imgWidth = width
            info.imgHeight = height
        }

        // This gives the thumbnail -1 for both width and height, which is Android's MATCH_PARENT
        // value.
        viewSetLayoutParamsWh(thumbImageView, -1, -1)
        // Only images taller than 1.6 times their width are cropped. For example, 1080x1920 gives
        // about 1.78, so CENTER_CROP is used. A size of 720x1080 gives 1.5, so FIT_CENTER is used.
        if (info.imgHeight.toFloat() / info.imgWidth > 1.6f) {
            info.setCenterCrop(true)
            thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            info.setCenterCrop(false)
            thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

}
