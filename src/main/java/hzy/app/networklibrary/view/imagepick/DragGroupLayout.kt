/*
 * A FrameLayout that lets the user drag one PhotoView child with ViewDragHelper, shrinking it by
 * its vertical offset and, on release, either posting a MyImagePreviewActivity.FinishEvent on
 * EventBus or animating it back. Single-pointer touch events go to the drag helper, while
 * multi-pointer events take the normal FrameLayout path. No drag can start until setTargetView
 * supplies the child. computeScroll then steps the settle-back animation frame by frame.
 */
package hzy.app.networklibrary.view.imagepick

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v4.widget.ViewDragHelper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

import org.greenrobot.eventbus.EventBus

import uk.co.senab.photoview.PhotoView

import kotlin.math.abs

class DragGroupLayout(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    private var viewDragHelper: ViewDragHelper? = null
    /**
     * This is the only child tryCaptureView accepts; while it is null, no drag is captured.
     */
    private var srcView: PhotoView? = null

    /**
     * mTop and mLeft hold the child's position when it was captured, and serve both as the release
     * threshold baseline and the settle target.
     */
    private var mTop: Int = 0
    private var mLeft: Int = 0


    init {
        init(mContext)
    }


    fun setTargetView(srcView: PhotoView?) {
        this.srcView = srcView
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

    }

    /**
     * While settling, continueSettling moves the child one step and returns true if more remains,
     * so another frame is posted; this drives the animation started by settleCapturedViewAt.
     */
    override fun computeScroll() {
        if (viewDragHelper != null) {
            if (viewDragHelper!!.continueSettling(true)) {

                ViewCompat.postInvalidateOnAnimation(this)
            }

        }
    }


    private fun init(mContext: Context) {

        viewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
            // A range above zero marks the child draggable on this axis, which the helper requires
            // before it will capture during interception.
            override fun getViewHorizontalDragRange(child: View): Int {
                LogUtil.show("===========getViewHorizontalDragRange", "drag")
                return ViewConfiguration.getTouchSlop()
            }

            override fun getViewVerticalDragRange(child: View): Int {
                LogUtil.show("===========getViewVerticalDragRange", "drag")
                return ViewConfiguration.getTouchSlop()
            }

            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                LogUtil.show("=====开始检测触摸事件=====" + child + "=====", "drag")
                // Capture only when the PhotoView is at its minimum scale, so a zoomed-in image
                // keeps its own panning.
                return if (srcView != null && srcView == child && srcView!!.minimumScale == srcView!!.scale) {
                    true
                } else {
                    false
                }
            }

            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                super.onViewCaptured(capturedChild, activePointerId)
                mLeft = capturedChild.left
                mTop = capturedChild.top
                LogUtil.show("触摸到View后回调==" + capturedChild + "===mLeft=====" + mLeft + "=====mTop=======" + mTop, "drag")
            }

            override fun onViewDragStateChanged(state: Int) {
                super.onViewDragStateChanged(state)
                LogUtil.show("当拖拽状态改变=========" + state, "drag")
            }

            override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
                super.onViewPositionChanged(changedView, left, top, dx, dy)
                //设置View的缩放
                var radio = changedView.top.toFloat() / AppUtil.getDisplayH()
                radio = if (abs(radio) > 0.5f) 0.5f else radio
                changedView.scaleX = 1f - abs(radio)
                changedView.scaleY = 1f - abs(radio)
                LogUtil.show("当位置改变的时候调用========" + changedView + "==left===" + left + "===top==" + top + "==dx==" + dx + "===dy==" + dy + "===changedView.left===" + changedView.left + "==changedView.top==" + changedView.top + "===radio:" + radio, "drag")

            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                LogUtil.show("处理水平滑动=" + child + "===left===" + left + "==dx=" + dx + "=", "drag")
                // Returning the proposed left unchanged means horizontal drags are not limited.
                return left

            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {

                LogUtil.show("处理垂直滑动=" + child + "===top===" + top + "==dy=" + dy + "=", "drag")
                return top
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                LogUtil.show("拖动结束后调用=====" + releasedChild + "===xvel====" + xvel + "====yvel====" + yvel + "=", "drag")


                LogUtil.show("拖动结束后调用++++=====mLeft===" + mLeft + "===mTop===" + mTop + "===releasedChild.left===" + releasedChild.left + "===releasedChild.top===" + releasedChild.top, "drag")
                //判断是否走关闭界面还是从新复位
                if (releasedChild.top - mTop > 200) {
                    EventBus.getDefault().post(MyImagePreviewActivity.FinishEvent())

                } else if (yvel > 1000) {
                    EventBus.getDefault().post(MyImagePreviewActivity.FinishEvent())

                } else {
                    // Scale is reset at once, before the position animates back via computeScroll.
                    releasedChild.scaleX = 1f
                    releasedChild.scaleY = 1f
                    viewDragHelper?.settleCapturedViewAt(mLeft, mTop)
                    invalidate()
                }


            }
        })


    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        LogUtil.show("===========onmeasuer", "drag")
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        LogUtil.show("===========onLayout", "drag")
    }


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            // Only single-pointer gestures reach the drag helper; with more pointers the default
            // path runs, leaving pinch gestures to the child.
            if (ev.pointerCount == 1) {
                if (viewDragHelper != null) {
                    viewDragHelper!!.shouldInterceptTouchEvent(ev)
                } else super.onInterceptTouchEvent(ev)
            } else {
                super.onInterceptTouchEvent(ev)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return try {
            if (event.pointerCount == 1) {
                if (viewDragHelper != null) {
                    viewDragHelper!!.processTouchEvent(event)
                    // Returning true keeps the rest of the gesture coming to this layout, so the
                    // helper sees the whole drag.
                    true

                } else true

            } else {
                super.onTouchEvent(event)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            super.onTouchEvent(event)
        }

    }


}
