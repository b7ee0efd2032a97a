/*
 * Sets up a RecyclerView as a fixed grid of image thumbnails for a list of image URLs and returns
 * its adapter. The column count and cell size come from the number of items: one large cell, two
 * columns for 2 or 4 items, and three columns otherwise, including an empty list. outInfo.type
 * chooses between photo and video display: 0 hides the play marker and a tap opens the full-image
 * preview, while any other value shows the marker and taps do nothing.
 */
package weltevik.hzy.app.common

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import weltevik.hzy.app.R

class PhotoListRecyclerData{
    fun initMainPhotoRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView,list:ArrayList<String>,outInfo:DataInfoBean, width:Int = AppUtil.displayW, padding:Int = AppUtil.dp2px(10f),radius:Int = StringUtil.dp2px(6f),span:Int = 3):BaseRecyclerAdapter<String>  {
        // Scrolling is left to the enclosing view; padding is set on the sides only, and turning
        // clipToPadding off lets items draw into it.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(padding,0,padding,0)
        // Example: width 1080 and padding 30 give a contentWidth of 1020, so a single item is 612
        // by 816, two or four items are 510 square, and three or more are 340 square.
        val contentWidth = width-2*padding
        var itemWidth = 0
        var itemHeight = 0
        val mSpanCount: Int
        //按图片数量决定每行列数与图片尺寸
        when(list.size){
            1 ->    {
                itemWidth = (contentWidth*0.6f).toInt()
                itemHeight = (contentWidth*0.8f).toInt()
                mSpanCount = 1
            }
            2,4 -> {
                itemWidth = contentWidth/2
                itemHeight = contentWidth/2
                mSpanCount = 2
            }
            else -> {
                itemWidth = contentWidth/3
                itemHeight = contentWidth/3
                mSpanCount = 3
            }
        }
        val adapter = object : BaseRecyclerAdapter<String>(R.layout.common_item_photo_list,list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView =  holder.itemView
                    val info = list[position]
                    // The size is set on every bind, so a recycled cell always takes the size
                    // computed for this list.
                    itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(itemWidth,itemHeight)
                    val image = itemView.findViewById<ImageView>(R.id.image)
                    if (outInfo.type == 0){//照片
                        itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
                    }else{//视频
                        itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.VISIBLE
                    }
                    image.setImageURLRound(info,radius,true)
                    itemView.findViewById<ImageView>(R.id.image).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            if (outInfo.type == 0) {
                                // Builds preview info for every URL, but each one uses the tapped
                                // cell's ImageView; the preview opens at the tapped position.
                                val imageList = list.map {
                                    val image = itemView.findViewById<ImageView>(R.id.image)
                                    return@map getImageInfo(mContext,it,image)
                                }
                                startPreviewImageActivity(mContext,ArrayList(imageList),position)
                            }
                        }

                    })
                }
            }
        }
        // The grid's span follows the column count chosen above, and the orientation is set to
        // vertical explicitly.
        val mLinearLayoutManager = GridLayoutManager(mContext,mSpanCount)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Change animations are turned off, so rebinding an item does not flash.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = mLinearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
