/*
 * Binds each top-level comment row. It zeroes the avatar's margins, sizes the avatar and sets its
 * image, shows the nickname, pads the row, and hands the comment to the row's LayoutComment. Each
 * row's data is taken from dataList by position, apart from the list given to the base adapter.
 * Tapping the avatar opens UserInfoActivity for the commenter unless fragment.isRenwu is set at
 * the moment of the tap.
 */
package weltevik.hzy.app.video.comment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R
import weltevik.hzy.app.mine.UserInfoActivity

/**
 * 评论列表（一级评论）的适配器：头像、昵称，评论内容与其回复由 LayoutComment 展示
 * headWh 头像宽高（同时是回复列表的左缩进），margin6/margin12 条目的上下、左右内边距
 */
class CommentMainAdapter internal constructor(
    private val fragment: CommentListFragment,
    private val dataList: ArrayList<DataInfoBean>,
    private val headWh: Int,
    private val margin6: Int,
    private val margin12: Int,
    private val baseActivity: BaseActivity,
    private val mAdapter: BaseRecyclerAdapter<DataInfoBean>?,
    layoutId: Int, list: List<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder !is MainViewHolder) return
        val itemView = holder.itemView
        val info = dataList[position]
        //点击链接、点赞等事件以列表适配器的hashCode区分（CommentListFragment按mAdapter.hashCode()接收）
        val eventType = (mAdapter ?: this).hashCode().toString()
        // The margins are cleared first, then the avatar is made a headWh by headWh square, so a
        // recycled row never keeps an earlier size.
        itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_person).viewSetLayoutParamsMarginLinear(0, 0, 0, 0)
        itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_person).viewSetLayoutParamsWh(headWh, headWh)
        itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_person).setHeadIcon(info.userInfo.headIcon)
        itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_person).setOnClickListener {
            // A tap that AppUtil.isFastClick reports as fast is ignored.
            if (AppUtil.isFastClick()) return@setOnClickListener
            // isRenwu is read when the avatar is tapped, not when the row is bound.
            if (fragment.isRenwu) return@setOnClickListener
            UserInfoActivity.newInstance(baseActivity, info.userInfo.userId)
        }
        itemView.findViewById<TextViewApp>(R.id.name_person).text = info.userInfo.nickname
        // The row gets margin12 of padding on the left and right, and margin6 on the top and
        // bottom.
        itemView.findViewById<LinearLayout>(R.id.layout_comment_parent).setPadding(margin12, margin6, margin12, margin6)
        // LayoutComment receives this row's own name_person view along with the eventType worked
        // out above. fragment.isRenwu is read here, at bind time.
        itemView.findViewById<LayoutComment>(R.id.layout_comment).setData(
            info,
            baseActivity,
            eventType,
            false,
            fragment.isRenwu,
            itemView.findViewById<TextViewApp>(R.id.name_person)
        )
    }
}
