/*
 * Lets a RecyclerView's rows be reordered by drag while keeping the shared mList and its adapter
 * in step. getMovementFlags picks the drag directions from the layout manager. onMove refuses
 * moves into the trailing add slot or between GoodInfoBean items of different categories;
 * otherwise it shifts the item through mList and notifies the adapter. clearView rebinds every row
 * once the gesture ends, and setSelectAll lifts the add-slot rule. Long-press drag and swipe
 * gestures are both turned off, so a row moves only when a drag is started on it through the
 * ItemTouchHelper.
 */
package hzy.app.networklibrary.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Vibrator
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.LogUtil

import java.util.Collections

/**
 * ItemTouchHelper.Callback() 排序方法
 **/
class MyItemTouchHelperCallBack<T : BaseDataBean>(mContext: BaseActivity,
                                                  private val mList: ArrayList<T>,
                                                  private val mAdapter: BaseRecyclerAdapter<T>,
                                                  /**
                                                   * true:列表中包含 * 作为添加按钮
                                                   */
                                                  private val isHasAdd: Boolean = true,
                                                  /**
                                                   * 是否只有同类型的可以交换互相
                                                   */
                                                  private val isHasKind: Boolean = false) : ItemTouchHelper.Callback() {

    /**
     * Obtained in the init block from the passed activity and used only by onSelectedChanged for a
     * short buzz.
     */
    val mVibrator: Vibrator

    /**
     * If either argument is null, no movement is allowed. GridLayoutManager is tested first
     * because it is a subclass of LinearLayoutManager. A grid gets all four drag directions, a
     * horizontal list gets left and right, and anything else gets up and down.
     */
    override fun getMovementFlags(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?): Int {
        if (recyclerView != null && viewHolder != null) {
            var dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val manager = recyclerView.layoutManager
            if (manager is GridLayoutManager){   //网格布局
                dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }else if (manager is LinearLayoutManager){  //线性布局
                if (manager.orientation === LinearLayoutManager.HORIZONTAL) {
                    dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                } else {
                    dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }
            }

            // Swipe flags are declared, but isItemViewSwipeEnabled returns false, so no swipe
            // starts from a touch.
            var swipeFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
        }else{
            return ItemTouchHelper.Callback.makeMovementFlags(0,0)
        }
    }

    /**
     * 设置是否全选
     */
    private var isSelectAll = false

    /**
     * When true, onMove also lets a row land on the last position, which otherwise holds the add
     * entry.
     */
    fun setSelectAll(isSelectAll: Boolean) {
        this.isSelectAll = isSelectAll
    }

    /**
     * 回调用于在recyclerview上移动项目
     */
    override fun onMove(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean {
        if (recyclerView != null && viewHolder != null && target != null) {
            // Adapter positions index mList directly, so the adapter must show mList one-to-one.
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            //如果列表中包含 * 作为添加按钮，且不是全选状态，则不能移到最后一个
            if (isHasAdd && !isSelectAll) {
                // With 5 items, a target at index 4 is refused and the dragged row stays where it
                // is.
                if (toPosition == mList.size - 1) { //最后一个
                    return false
                }
            }
            if (isHasKind) {   //不能交换不同类型的
                val oBean = mList[fromPosition]
                val tBean = mList[toPosition]
                // The category check applies only when both beans are GoodInfoBean; any other pair
                // may swap.
                if (oBean is GoodInfoBean && tBean is GoodInfoBean) {
                    val fId = oBean.categoryId
                    val tId = tBean.categoryId
                    if (fId != tId) {
                        return false
                    }
                }
            }
            //数据交换
            if (fromPosition < toPosition) {
                // Adjacent swaps move the item and keep the others in order. Moving from 1 to 3
                // swaps (1,2) then (2,3), so the items at 2 and 3 shift up by one.
                for (i in fromPosition until toPosition) {
                    Collections.swap(mList, i, i + 1)
                }
            } else if (fromPosition >= toPosition + 1) {
                // The same idea runs downwards: moving from 4 to 1 swaps (4,3), (3,2) and (2,1).
                // Equal positions do no swaps but still reach notifyItemMoved.
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(mList, i, i - 1)
                }
            }
            // Reports only the single move so the adapter can animate it; the full refresh waits
            // for clearView.
            mAdapter.notifyItemMoved(fromPosition, toPosition)
        }
        // Returns true even when an argument was null and nothing moved.
        return true
    }

    override fun getMoveThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return super.getMoveThreshold(viewHolder)
    }

    override fun getBoundingBoxMargin(): Int {
        return super.getBoundingBoxMargin()
    }

    /**
     * 当左右滑动之后，删除数据并刷新
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int) {
        LogUtil.show("=====onSwiped===="+direction+"=", "onSelectedChanged")
        if (viewHolder != null) {
            val position = viewHolder.adapterPosition
            // The list shrinks before the notification, so the adapter's count already matches the
            // removal.
            mList.removeAt(position)
            mAdapter.notifyItemRemoved(position)
        }
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    /**
     * 初始化震动服务
     */
    init {
        //初始化震动服务
        mVibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * 在开始操作一个View的时候调用
     * actionState = 0 为空闲
     * actionState = 1 为swiping
     * actionState = 2 为move表示长按拖拽
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        LogUtil.show("=======onSelectedChanged=======", "touch")
        // actionState 0 (idle) is skipped, so the buzz fires when a drag or swipe begins, not when
        // it ends.
        if (viewHolder != null && actionState != 0) {
            //判断系统是否打开了震动权限
            if (ActivityCompat.checkSelfPermission(App.instance(), Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                //有权限，就震动,只震动一次
                mVibrator.vibrate(60)
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    /**
     * 当操作完一个View的时候调用
     */
    override fun clearView(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?) {
        LogUtil.show("=======clearView=======", "touch")
        super.clearView(recyclerView, viewHolder)
        // Rebinds every row after the drop so each view shows the data now at its position.
        mAdapter.notifyDataSetChanged()
    }

}
