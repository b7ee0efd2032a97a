/*
 * Wraps a ViewPager banner carousel inflated from view_banner. initViewTop may pad the caller's
 * list with wrap-around copies. It then builds a ViewPageSlideUtil with a callback object that
 * inflates each page, creates the indicator dots and forwards page changes. It then attaches an
 * adapter and starts the dots and auto-loop through setPoint. cancelRunnable and postRunnable only
 * reach the helper after initViewTop has created it. Page clicks, video containers and page
 * selection are handed back through BannerClickListener.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.pagetrans.ViewPageSlideUtil

import java.util.ArrayList

class LayoutBanner(mContext: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(mContext, attributeSet) {

    private lateinit var view: View
    /**
     * Null until the first initViewTop call. Each later call replaces it after stopping the old
     * one's looping.
     */
    private var viewPageSlideUtil: ViewPageSlideUtil? = null

    init {
        init(mContext)
    }


    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.view_banner, this)
        view.layoutParams = ViewGroup.LayoutParams(-1, -1)
    }

    /**
     * 停止轮播
     */
    fun cancelRunnable() {
        // Does nothing before initViewTop has run, and postRunnable below behaves the same way.
        if (null != viewPageSlideUtil) {
            viewPageSlideUtil?.cancelRunnable()
        }
    }

    /**
     * 播放轮播
     */
    fun postRunnable() {
        if (null != viewPageSlideUtil) {
            viewPageSlideUtil?.postRunnable()
        }
    }

    /**
     * Returns the pager's raw index, which counts the padding copies when isAddFirstAddLast is on.
     */
    fun getCurrentItem(): Int {
        var viewpager = findViewById<ViewPager>(R.id.viewpager_main_top)
        return viewpager.currentItem
    }

    /**
     * viewPager工具类的使用
     * @param mListBanner  轮播array的数据
     * @param width  图片的宽带
     * @param height  图片的高
     * @param isCenterCrop  图片是否需要横向拉伸填充
     * @param radius  圆角的幅度
     */
    fun initViewTop(
        mContext: BaseActivity,
        mListBanner: ArrayList<KindInfoBean>,
        width: Int,
        height: Int,
        listener: BannerClickListener,
        isCenterCrop: Boolean = true,
        radius: Int = AppUtil.dp2px(4f),
        isAutoLoop: Boolean = true,
        isSetPageTrans: Boolean = false,
        isAddFirstAddLast: Boolean = true,
        isShowPositionText: Boolean = false
    ) {
        //停止之前的轮播
        cancelRunnable()
        // Wrap-around padding is applied to the caller's list in place. For [A,B,C], the list
        // first becomes [C,A,B,C], then list[1]=A is appended to give [C,A,B,C,A]. A list of zero
        // or one item is left as it is.
        if (isAddFirstAddLast) {
            if (mListBanner.size > 1) {
                mListBanner.add(0, mListBanner[mListBanner.size - 1])
                mListBanner.add(mListBanner.size, mListBanner[1])
            }
        }
        // The same padded list backs both the helper and the page factory, so their positions
        // match one to one.
        viewPageSlideUtil = ViewPageSlideUtil(
            mContext,
            findViewById<ViewPager>(R.id.viewpager_main_top),
            mListBanner,
            //每一页的布局
            object : ViewPageSlideUtil.AddViewListener {
                override fun addView(position: Int): View {
                    val info = mListBanner[position]
                    // Inflated with a null root, so the pager container attaches it. The video tip
                    // shows when isVod is true or urlType is non-zero, and the ad label shows for
                    // a non-zero isAdvert.
                    val view =
                        LayoutInflater.from(mContext).inflate(R.layout.view_item_banner, null)
                    //如果是视频的话或者是包含视频
                    view.findViewById<ImageView>(R.id.vod_tip_img_banner).visibility =
                        if (info.isVod || info.urlType != 0) View.VISIBLE else View.GONE
                    view.findViewById<TextView>(R.id.text_ad_tip).visibility =
                        if (info.isAdvert != 0) View.VISIBLE else View.GONE

                    // An empty or null url falls back to the local imgResources image, with the
                    // same radius, crop and size.
                    if (info.url.isNullOrEmpty()) {
                        view.findViewById<ImageView>(R.id.image_banner).setImageURLRound(
                            info.imgResources,
                            radius,
                            isCenterCrop,
                            width,
                            height
                        )
                    } else {
                        // For a non-zero urlType, the getOssVodThumb() suffix is appended to the
                        // url. Otherwise the url is used as it is, and default_placeholder is
                        // passed as well.
                        view.findViewById<ImageView>(R.id.image_banner).setImageURLRound(
                            if (info.urlType != 0) "${info.url}${getOssVodThumb()}" else info.url,
                            radius,
                            isCenterCrop,
                            width,
                            height,
                            R.drawable.default_placeholder
                        )
                    }
                    view.findViewById<TextView>(R.id.text_banner).text = info.name
                    view.findViewById<ImageView>(R.id.image_banner).setOnClickListener {
                        // Taps that AppUtil.isFastClick() rejects are dropped. The position
                        // reported is the padded index: in [C,A,B,C,A], A reports 1, and its copy
                        // reports 4.
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        listener.bannerClick(info, position, view.findViewById<ImageView>(R.id.image_banner))
                    }
                    // The video container is emptied before addVodLayout may add a player to it.
                    view.findViewById<FrameLayout>(R.id.vod_player_parent).removeAllViews()
                    // A non-zero isContainVod swaps the image content for the video container, and
                    // the listener fills that container.
                    if (info.isContainVod != 0) {
                        view.findViewById<FrameLayout>(R.id.vod_player_parent).visibility = View.VISIBLE
                        view.findViewById<FrameLayout>(R.id.banner_content_layout).visibility = View.GONE
                        listener.addVodLayout(info, view.findViewById<FrameLayout>(R.id.vod_player_parent))
                    } else {
                        view.findViewById<FrameLayout>(R.id.vod_player_parent).visibility = View.GONE
                        view.findViewById<FrameLayout>(R.id.banner_content_layout).visibility = View.VISIBLE
                    }
                    return view
                }

                override fun onPageSelected(position: Int) {
                    listener.onPageSelected(position)
                }

                // Each dot is 8x2 dp with a 6 dp left margin, and it starts selected only when its
                // index equals lastPosition.
                override fun initPointParams(index: Int, lastPosition: Int): ImageView? {
                    val point = ImageView(mContext)
                    point.setBackgroundResource(R.drawable.viewpager_point_selector)
                    val layoutParams = LinearLayout.LayoutParams(
                        AppUtil.dp2px(8f),
                        AppUtil.dp2px(2f)
                    )
                    point.isSelected = index == lastPosition
                    layoutParams.leftMargin = AppUtil.dp2px(6f)
                    point.layoutParams = layoutParams
                    return point
                }

                // isSelect is not read, so selected and unselected dots keep the same 8x2 dp size.
                override fun selectPointParams(
                    params: ViewGroup.LayoutParams,
                    isSelect: Boolean
                ): ViewGroup.LayoutParams? {
                    params.width = AppUtil.dp2px(8f)
                    params.height = AppUtil.dp2px(2f)
                    return params
                }
            },
            findViewById<LinearLayout>(R.id.point_layout_main_top),
            if (isShowPositionText) findViewById<TextViewApp>(R.id.position_text) else null,
            isAddFirstAddLast
        ).apply {
            // Position text and dots are exclusive: when the text is requested, the dot row is
            // hidden.
            if (isShowPositionText) {
                findViewById<LinearLayout>(R.id.point_layout_main_top).visibility = View.GONE
                findViewById<TextView>(R.id.position_text).visibility = View.VISIBLE
            }
            // The adapter is created inside the apply block with the helper as receiver. It is set
            // on the pager before setPoint starts the indicators and looping.
            SlideViewPagerAdapter().apply {
                findViewById<ViewPager>(R.id.viewpager_main_top).adapter = this
            }
            setPoint(isAutoLoop, isSetPageTrans)
        }
    }

    /**
     * Only bannerClick must be implemented. addVodLayout and onPageSelected have empty default
     * bodies, so they are optional.
     */
    interface BannerClickListener {
        fun bannerClick(info: KindInfoBean, position: Int, view: View)
        /**
         * Called only for pages with a non-zero isContainVod, and it receives the already emptied,
         * visible vod_player_parent.
         */
        fun addVodLayout(info: KindInfoBean, parentLayout: FrameLayout) {
            //需要包含视频的话则需要添加视频的viewLayout
        }

        fun onPageSelected(position: Int) {

        }
    }
}
