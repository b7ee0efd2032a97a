/*
 * Shows a list of image URLs as full-width long pictures, one inflated LayoutPhotoView per URL,
 * added in list order to the given parent. Each picture loads through Glide at its original size
 * from a proxied URL. If that load fails, a second attempt is made with a java.net.URL, but only
 * for http addresses. A loaded bitmap is scaled to the display width and set on a non-zoomable
 * PhotoView. Tapping a row records image geometry for every URL and opens MyImagePreviewActivity
 * at that row's index. The class keeps no fields; each call works only from the activity, list and
 * parent passed in.
 */
package hzy.app.networklibrary.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.imagepick.MyImagePreviewActivity

import java.net.URL

import uk.co.senab.photoview.PhotoView

/**
 * 加载长图 的公共方法
 */

class ShowLongPhoto {

    /**
     * 刷新图片
     *
     * @param list             图片列表
     * @param photo_parent_layout 添加图片的父布局
     */
    public fun initPhotoData(mContext: BaseActivity, list: ArrayList<String>, photo_parent_layout: ViewGroup) {
        // Clearing first makes a repeated call replace the rows rather than append to them.
        photo_parent_layout.removeAllViews()

        // The index is captured by this row's click listener, so the preview opens at this URL's
        // position in the full list.
        for ( ( index , s ) in list.withIndex() ) {
            val imgUrl = s
            var layout: LayoutPhotoView = LayoutPhotoView(mContext)
            // An empty URL skips addView through continue, so it gets no row. It still counts in
            // index, so later rows keep their true positions in list.
            if (TextUtils.isEmpty(imgUrl)) {
                layout.findViewById<PhotoView>(R.id.longImg2).visibility = View.GONE
                continue
            }

            layout.findViewById<PhotoView>(R.id.longImg2).visibility = View.VISIBLE
            // When the activity is finishing, no load starts, but the row is still added and
            // clickable.
            if (contextIsActAndNoFinish(mContext)) {
                val options = RequestOptions()
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                // The same builder is passed to secondLoadImg, so the retry keeps these
                // placeholder, cache and size options.
                val fb = Glide.with(mContext).asBitmap().apply(options)

                fb.load(getProxyUrl(mContext, imgUrl))
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                secondLoadImg(mContext,imgUrl,layout,fb)
                            }

                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                LogUtil.show("==长图==onResourceReady====="+ Thread.currentThread().name,"photo")
                                displayLongPic(mContext,resource,layout.findViewById<PhotoView>(R.id.longImg2))
                            }
                        })
            }
            layout.findViewById<PhotoView>(R.id.longImg2).isEnabled = false

            ( layout.findViewById<FrameLayout>(R.id.long_root_layout) ).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The list is rebuilt on every tap, including empty URLs. Every entry takes
                    // its size and position from this row's PhotoView.
                    var imageInfo: ArrayList<ImageInfo>  = ArrayList()
                    for ( str in list){
                        imageInfo.add(getImageInfo(mContext, str, layout.findViewById<PhotoView>(R.id.longImg2)))
                    }
                    startPreviewImageActivity(mContext, imageInfo, index)
                }

            })
            photo_parent_layout.addView(layout)
        }
    }

    /**
     * Big and thumbnail URLs are the same string. Width, height and position are read at call
     * time, so an unlaid-out view gives zeros.
     */
    public fun getImageInfo(mContext: BaseActivity, url: String, imageView: ImageView): ImageInfo {
        val imageInfo = ImageInfo()
        imageInfo.bigImageUrl = url
        imageInfo.thumbnailUrl = url
        imageInfo.imageViewWidth = imageView.width
        imageInfo.imageViewHeight = imageView.height

        val locations = IntArray(2)
        imageView.getLocationInWindow(locations)
        imageInfo.imageViewX = locations[0]
        // This converts window Y to a value measured below the status bar. For example, a view at
        // window y 300 with a 60-pixel status bar gives 240.
        imageInfo.imageViewY = locations[1] -AppUtil.getStatusBarReal(mContext)
        return imageInfo
    }

    /**
     * 查看长图
     */
    public fun startPreviewImageActivity(mContext: BaseActivity, listImgInfo: ArrayList<ImageInfo>, position: Int){
        val intent = Intent(mContext, MyImagePreviewActivity::class.java)
        val b = Bundle()
        // These two keys are what the preview screen receives: the geometry list and the starting
        // index.
        b.putSerializable("IMAGE_INFO", listImgInfo)
        b.putInt("CURRENT_ITEM", position)
        intent.putExtras(b)
        mContext.startActivity(intent)
        // Passing zero for both animations turns off the default window transition.
        mContext.overridePendingTransition(0, 0)
    }

    /**
     * 二次加载
     */
    private fun secondLoadImg(mContext: BaseActivity, str: String, layout: LayoutPhotoView, fb: RequestBuilder<Bitmap>) {
        if (contextIsActAndNoFinish(mContext)) {
            mContext.runOnUiThread(object : Runnable {
                override fun run() {
                    // Non-http strings, compared case-insensitively, end here silently, with no
                    // retry and no toast.
                    if (str.startsWith("http", true)) {
                        fb.load(URL(getProxyUrl(mContext, str)))
                                .into(object : SimpleTarget<Bitmap>() {
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        if (contextIsActAndNoFinish(mContext)) {
                                            mContext.runOnUiThread(object : Runnable {
                                                override fun run() {
                                                    // A toast is shown only after the second attempt
                                                    // also fails.
                                                    showToast(mContext, "加载图片失败")
                                                }
                                            })
                                        }
                                    }

                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        LogUtil.show("==长图==onResourceReady==URL二次加载==="+ Thread.currentThread().name,"photo")
                                        displayLongPic(mContext,resource,layout.findViewById<PhotoView>(R.id.longImg2))
                                    }
                                })
                    }
                }
            })
        }
    }


    /**
     * 根据宽度缩放图片
     */
    private fun scaleBitmapByWidth(bm: Bitmap): Bitmap {
        val width = bm.width
        val height = bm.height
        // One factor is applied to both axes, so the aspect ratio is kept. For example, a
        // 1080-pixel screen and a 540×4000 bitmap give a factor of 2.0, producing 1080×8000.
        val scaleWidth = AppUtil.getDisplayW().toFloat() / width
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleWidth)
        val b = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
        return b
    }

    /**
     * 显示长图
     */
    public fun displayLongPic(mContext: BaseActivity, bmp: Bitmap, longImg: PhotoView) {
        // The activity state is checked only when the task is posted, not again inside run.
        if ( !mContext.isFinishing && !mContext.isDestroyed ) {
            mContext.runOnUiThread(object : Runnable {
                override fun run() {
                    // The bitmap already matches the screen width, so FIT_CENTER shows it at that
                    // width, and zoom is turned off.
                    longImg.scaleType = ImageView.ScaleType.FIT_CENTER
                    longImg.setZoomable(false)
                    longImg.setImageBitmap(scaleBitmapByWidth(bmp))
                }
            })
        }
    }
}
