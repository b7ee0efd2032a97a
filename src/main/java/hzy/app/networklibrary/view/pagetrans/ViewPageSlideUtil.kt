/*
 * Runs a ViewPager carousel: it builds indicator dots, keeps the selected dot and the "n/total"
 * text in step with the current page, and moves to the next page on a Timer. When
 * isAddFirstAddLast is true, mList is read as padded with one extra item at each end, so the real
 * pages are adapter positions 1..size-2. In that mode a scroll-state listener jumps from a padding
 * page to its twin without animation. setPoint wires the listeners, builds the dots and starts the
 * timer, and touch events pause and resume that timer. Page views come from
 * AddViewListener.addView through SlideViewPagerAdapter.
 */
package hzy.app.networklibrary.view.pagetrans

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

/**
 * @ Description:开启轮播图view的工具类
 */
@Suppress("NAME_SHADOWING")
class ViewPageSlideUtil(private val mContext: Context, internal val viewPager:ViewPager, private val mList:ArrayList<*>,
                        internal val mListener:AddViewListener, private val point_layout: LinearLayout,
                        private val position_text:TextView? = null, internal val isAddFirstAddLast:Boolean = true) {

    private var isFromUser:Boolean = false
    /**
     * Dot index of the page shown before the current one. It is kept without the padding offset so
     * the old dot can be cleared.
     */
    private var lastPosition:Int = 0
    private var timer:Timer? = null
    private lateinit var timerTask:TimerTask
    private var isLoop:Boolean = true
    private var mScroller:MyScroller? = MyScroller(mContext)
    /**
     * Milliseconds, used as both the first delay and the period of the auto-scroll timer.
     */
    private val duration = 5000L//滚动时间定为5s

    /**
     * 初始化底部的指示点
     * @param mList
     */
    private fun initPointLayout(mList:ArrayList<*>, point_layout: LinearLayout, lastPosition:Int) {
        // With padding, size minus 2 dots are drawn, so fewer than 3 items means no real page and
        // no dots. For example, 5 items give 3 dots.
        if (isAddFirstAddLast && mList.size < 3) return
        point_layout.removeAllViews()

        for (i in 0 until if (isAddFirstAddLast) mList.size - 2 else mList.size) {
            var imageView:ImageView
            // initPointParams is called twice here, and the view returned by the second call is
            // the one added.
            if (mListener.initPointParams(i, lastPosition) != null) imageView = mListener.initPointParams(i, lastPosition)!!
            else {
                imageView = ImageView(mContext)
                imageView.setBackgroundResource(R.drawable.viewpager_point_selector)

                // The default dot is 6dp square with a 6dp left margin. Its selector drawable
                // shows the dot at lastPosition as selected.
                val layoutParams = LinearLayout.LayoutParams(AppUtil.dp2px(6f), AppUtil.dp2px(6f))
                imageView.isSelected = i == lastPosition
                layoutParams.leftMargin = AppUtil.dp2px(6f)
                imageView.layoutParams = layoutParams
            }
            point_layout.addView(imageView)
        }
    }

    /**
     * 当滚动viewpager后，对之前的点取消选中，对当前的点选中
     * @param position 当前滑动的位置
     */
    internal fun initPosition(position:Int) {
        if (isAddFirstAddLast) {
            if (position > 0) {
                // Converts the adapter position to a dot index. With 5 items (3 real pages),
                // position 1 gives 0 and position 3 gives 2. Position 4, the trailing padding
                // page, gives (4-1)%3 = 0, so the first dot lights up.
                val currentPosition = (position - 1) % (mList.size - 2)//容错，兼容viewpager的无缝滚动效果
                //不选中之前的位置
                val oldPoint = point_layout.getChildAt(lastPosition % (mList.size - 2))
                oldPoint.isSelected = false
                //选中修改后的当前页数
                val currentPoint = point_layout.getChildAt(currentPosition)
                currentPoint.isSelected = true
                //更新页数显示
                position_text?.text = "${currentPosition + 1}/${mList.size - 2}"
                //对点的大小进行修改，使不同position的点大小不一样
                for (i in 0 until point_layout.childCount) {
                    val point = point_layout.getChildAt(i)
                    var layoutParams = point.layoutParams
                    if (i == currentPosition) {
                        // The listener may edit the params and return non-null to use its own
                        // sizes. On null, both branches fall back to the same 6dp size.
                        if (mListener.selectPointParams(layoutParams, true) == null) {
                            layoutParams.width = AppUtil.dp2px(6f)
                            layoutParams.height = AppUtil.dp2px(6f)
                        }
                    } else {
                        if (mListener.selectPointParams(layoutParams, false) == null) {
                            layoutParams.width = AppUtil.dp2px(6f)
                            layoutParams.height = AppUtil.dp2px(6f)
                        }
                    }
                    point_layout.getChildAt(i).layoutParams = (layoutParams)
                }
                lastPosition = position - 1
            } else {
                // Position 0 is the leading padding page, which stands for the last real page.
                // With 5 items this gives dot 2 and the text "3/3".
                val currentPosition = (mList.size - 2 - 1) % (mList.size - 2)
                //不选中之前的位置
                val oldPoint = point_layout.getChildAt(lastPosition % (mList.size - 2))
                oldPoint.isSelected = false
                //选中修改后的当前页数
                val currentPoint = point_layout.getChildAt(currentPosition)
                currentPoint.isSelected = true
                //更新页数显示
                position_text?.text = "${currentPosition + 1}/${mList.size - 2}"
                //对点的大小进行修改，使不同position的点大小不一样
                for (i in 0 until point_layout.childCount) {
                    val point = point_layout.getChildAt(i)
                    var layoutParams = point.layoutParams
                    if (i == currentPosition) {
                        if (mListener.selectPointParams(layoutParams, true) == null) {
                            layoutParams.width = AppUtil.dp2px(6f)
                            layoutParams.height = AppUtil.dp2px(6f)
                        }
                    } else {
                        if (mListener.selectPointParams(layoutParams, false) == null) {
                            layoutParams.width = AppUtil.dp2px(6f)
                            layoutParams.height = AppUtil.dp2px(6f)
                        }
                    }
                    point_layout.getChildAt(i).layoutParams = (layoutParams)
                }
                lastPosition = mList.size - 2 - 1
            }
        } else {
            //不选中之前的位置
            val oldPoint = point_layout.getChildAt(lastPosition)
            oldPoint.isSelected = false
            //选中修改后的当前页数
            val currentPoint = point_layout.getChildAt(position)
            currentPoint.isSelected = true
            //更新页数显示
            position_text?.text = "${position + 1}/${mList.size}"
            //对点的大小进行修改，使不同position的点大小不一样
            for (i in 0 until point_layout.childCount) {
                val point = point_layout.getChildAt(i)
                var layoutParams = point.layoutParams
                if (i == position) {
                    if (mListener.selectPointParams(layoutParams, true) == null) {
                        layoutParams.width = AppUtil.dp2px(6f)
                        layoutParams.height = AppUtil.dp2px(6f)
                    }
                } else {
                    if (mListener.selectPointParams(layoutParams, false) == null) {
                        layoutParams.width = AppUtil.dp2px(6f)
                        layoutParams.height = AppUtil.dp2px(6f)
                    }
                }
                point_layout.getChildAt(i).layoutParams = (layoutParams)
            }
            lastPosition = position
        }
    }

    /**
     * 开启viewpager
     * @param isLoop 是否开启轮播
     */
    fun setPoint(isLoop:Boolean = true, isSetPageTrans:Boolean = false, isSetGalleryTrans:Boolean = false) {
        this.isLoop = isLoop
        // Keeps every page attached. destroyItem does not remove views, so pages are never
        // rebuilt.
        viewPager.offscreenPageLimit = mList.size
        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state:Int) {
                //进行页面切换时的无缝循环滚动
                if (isAddFirstAddLast)
                    // State 0 is idle and 1 is dragging. On the padding page at either end, a jump
                    // is posted to its real twin: 0 goes to size-2 and size-1 goes to 1. Posting
                    // lets the current scroll callback finish first.
                    if (viewPager.currentItem == 0) {
                        if (state == 0 || state == 1) viewPager.post { viewPager.setCurrentItem(mList.size - 2, false) }
                    } else if (viewPager.currentItem == mList.size - 1) {
                        if (state == 0 || state == 1) viewPager.post { viewPager.setCurrentItem(1, false) }
                    }
            }

            override fun onPageScrolled(position:Int, positionOffset:Float, positionOffsetPixels:Int) {

            }

            // This also fires for padding pages and for the silent jumps. The listener receives
            // raw adapter positions, including padding indices.
            override fun onPageSelected(position:Int) {
                initPosition(position)
                mListener.onPageSelected(position)
            }
        })
        // With padding and fewer than 2 items, only the counter is set. No dots, touch handling or
        // timer are set up.
        if (isAddFirstAddLast && mList.size < 2) {
            position_text?.text = "1/${mList.size}"//设置顶部张数显示
        } else {
            // Stops any timer from an earlier setPoint call, so two timers never run at once.
            cancelRunnable()
            lastPosition = 0//初始化上一个位置
            initPointLayout(mList, point_layout, lastPosition)
            if (isSetPageTrans) viewPager.setPageTransformer(true, DepthPageTransformer())//深度切换效果
            // If both flags are set, this call replaces the depth transformer.
            if (isSetGalleryTrans) viewPager.setPageTransformer(true, GalleryTransformer())//Gallery缩放效果
            viewPager.setOnTouchListener(object: View.OnTouchListener {
                override fun onTouch(v:View, event:MotionEvent):Boolean {
                    // Every branch returns false, so the ViewPager still handles the swipe itself.
                    // The timer is only paused during DOWN/MOVE and restarted on UP/CANCEL.
                    return when (event.action) {
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            isFromUser = false
                            postRunnable()
                            false
                        }
                        MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN -> {
                            isFromUser = true
                            cancelRunnable()
                            false
                        }
                        else -> false
                    }
                }
            })
            //设置滚动时间
            if (mScroller != null) mScroller!!.acttchToViewPager(viewPager)
            if (isAddFirstAddLast) {
                position_text?.text = "1/${mList.size - 2}"//设置顶部张数显示
                // Starts on position 1 because 0 is the padding copy of the last page.
                viewPager.post { viewPager.setCurrentItem(1, false) }//viewpager最开始显示在第二张的位置，留一个首尾班的位置
            } else position_text?.text = "1/${mList.size}"
            postRunnable()
        }
    }

    /**
     * 取消循环
     */
    fun cancelRunnable() {
        // The timer field stays non-null after cancel. postRunnable replaces it with a fresh
        // Timer.
        if (timer != null) timer!!.cancel()
    }

    /**
     * 从第二张开始循环
     */
    fun postRunnable() {
        // When isLoop is false, no timer is created, and touches do not start one.
        if (isLoop) {
            if (timer != null) timer!!.cancel()
            // A cancelled java.util.Timer cannot schedule new tasks, so a new Timer and a new task
            // are made on each call.
            timer = Timer()
            timerTask = MyTimerTask(this@ViewPageSlideUtil)
            if (timer != null) timer!!.schedule(timerTask, duration, duration)
        }
    }

    /**
     * Holds the util only weakly, so a pending timer does not keep the util and its views
     * reachable. Once the util is collected, run does nothing.
     */
    class MyTimerTask(viewPageSlideUtil:ViewPageSlideUtil):TimerTask() {
        private val weakReference:WeakReference<ViewPageSlideUtil>

        init {
            weakReference = WeakReference<ViewPageSlideUtil>(viewPageSlideUtil)
        }

        override fun run() {
            // Runs on the Timer thread, so the page change is posted to the view's UI thread.
            val localHandler = weakReference.get() ?: return
            if (localHandler.isLoop && localHandler.mList.size > 1) {
                // Advances one page with animation. With padding, reaching position size-1
                // triggers the scroll-state listener, which jumps back to 1.
                localHandler.viewPager.post { localHandler.viewPager.setCurrentItem(localHandler.viewPager.currentItem + 1, true) }
            }
        }
    }

    inner class SlideViewPagerAdapter:PagerAdapter() {
        override fun isViewFromObject(view:View, obj:Any):Boolean {
            return view == obj
        }

        override fun getCount():Int {
            return mList.size
        }

        /**
         * The view returned by the listener doubles as the page key, which isViewFromObject
         * matches by equality.
         */
        override fun instantiateItem(container:ViewGroup, position:Int):Any {
            val view = mListener.addView(position)
            container.addView(view)
            return view
        }

        /**
         * Views are left in the container. Setting offscreenPageLimit to the list size in setPoint
         * keeps all of them within the retained range.
         */
        override fun destroyItem(container:ViewGroup, position:Int, obj:Any) {}
    }

    /**
     * Only addView must be implemented. A null from the point methods selects the built-in 6dp dot
     * styling.
     */
    interface AddViewListener {
        fun selectPointParams(params:ViewGroup.LayoutParams, isSelect:Boolean):ViewGroup.LayoutParams? {return null}
        fun initPointParams(index:Int, lastPosition:Int):ImageView? {return null}
        fun addView(position:Int):View
        fun onPageSelected(position:Int){}
    }
}
