/*
 * Full-screen image viewer. initView turns the IMAGE_INFO extra into a list of URLs, and a
 * ViewPager shows one zoomable PhotoView per URL inside a DragGroupLayout. Tapping a photo,
 * pressing back or a FinishEvent delivered on the main thread each close the screen with no
 * transition. A save button, when enabled, copies the current page's image into app storage on a
 * background thread.
 */
package hzy.app.networklibrary.view.imagepick

import android.os.Environment
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import uk.co.senab.photoview.PhotoView

/**
 * 大图预览：左右滑动查看多张图片，点击或下拉关闭，可保存当前图片
 * extras：IMAGE_INFO（ImageInfo 或图片地址的列表）、CURRENT_ITEM（当前第几张）、IS_SHOW_DOWNLOAD（是否显示保存）
 */
class MyImagePreviewActivity : BaseActivity() {

    /**
     * 下拉关闭页面的事件（DragGroupLayout 发出）
     */
    class FinishEvent

    private val urls = ArrayList<String>()
    /**
     * Index of the page on screen; onPageSelected updates it and getCurrentUrl reads it.
     */
    private var currentItem = 0

    override fun getLayoutId(): Int = R.layout.activity_image_preview

    override fun getEmptyLayout(): View = findViewById<FrameLayout>(R.id.root_layout_preview)

    override fun initView() {
        val list = intent.getSerializableExtra("IMAGE_INFO") as? ArrayList<*>
        urls.clear()
        list?.forEach {
            when (it) {
                is ImageInfo -> urls.add(it.bigImageUrl ?: it.thumbnailUrl ?: "")
                null -> {
                }
                else -> urls.add(it.toString())
            }
        }
        currentItem = intent.getIntExtra("CURRENT_ITEM", 0)
        // An index outside the list falls back to the first page; for example, 5 with three URLs
        // shows 1/3.
        if (currentItem !in 0 until urls.size) currentItem = 0
        val isShowDownload = intent.getBooleanExtra("IS_SHOW_DOWNLOAD", false)

        val viewPager = findViewById<ViewPager>(R.id.viewpager_preview)
        val positionText = findViewById<TextView>(R.id.position_text_preview)
        val downloadText = findViewById<TextView>(R.id.download_text_preview)
        downloadText.visibility = if (isShowDownload && urls.isNotEmpty()) View.VISIBLE else View.GONE
        // The pager's page is read at click time, so the saved image is the one on screen.
        // getOrNull gives null for an empty list, and saveImage ignores null.
        downloadText.setOnClickListener { saveImage(urls.getOrNull(viewPager.currentItem)) }

        viewPager.adapter = PreviewAdapter()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentItem = position
                positionText.text = "${position + 1}/${urls.size}"
            }
        })
        viewPager.currentItem = currentItem
        positionText.text = if (urls.isEmpty()) "" else "${currentItem + 1}/${urls.size}"
        // The "n/total" counter appears only when there is more than one image.
        positionText.visibility = if (urls.size > 1) View.VISIBLE else View.GONE
    }

    /**
     * 当前显示的图片地址
     */
    fun getCurrentUrl(): String? = urls.getOrNull(currentItem)

    private fun saveImage(url: String?) {
        if (url.isNullOrEmpty()) return
        val appContext = applicationContext
        // Glide's submit().get() blocks until the file is ready, so the download runs on a plain
        // thread. The application context keeps the request off this activity's lifecycle.
        Thread {
            val result = try {
                val source = Glide.with(appContext).asFile().load(url).submit().get()
                // Falls back to internal storage when external app storage is unavailable. Each
                // save gets a new timestamped name.
                val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
                if (!dir.exists()) dir.mkdirs()
                val target = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
                source.copyTo(target, true)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            runOnUiThread {
                // The result toast is posted to the UI thread and skipped if the screen is already
                // closing.
                if (!isFinishing) showToast(if (result) "图片已保存" else "保存失败")
            }
        }.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(event: FinishEvent) {
        finishPreview()
    }

    private fun finishPreview() {
        finish()
        // Zero animation resources make the screen close with no transition.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        finishPreview()
    }

    private inner class PreviewAdapter : PagerAdapter() {
        override fun getCount(): Int = urls.size

        /**
         * Each page's key object is the view returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = LayoutInflater.from(container.context).inflate(R.layout.item_image_preview, container, false)
            val dragLayout = itemView.findViewById<DragGroupLayout>(R.id.drag_layout_preview)
            val photoView = itemView.findViewById<PhotoView>(R.id.photo_view_preview)
            // The drag layout is given the photo as the view it handles.
            dragLayout.setTargetView(photoView)
            photoView.setImageURL(urls[position])
            photoView.setOnViewTapListener(object : uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
                override fun onViewTap(view: View?, x: Float, y: Float) {
                    finishPreview()
                }
            })
            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
