/*
 * Binds the reply rows of one comment. Each position reads its entry from data.commentList, not
 * from the list given to BaseRecyclerAdapter, so both lists must stay the same length. Every row
 * gets a square avatar of size replyHeadWh that opens the replier's profile, the replier's
 * nickname and side padding. Each row also gets a LayoutComment filled with the shared activity,
 * event type and isRenwu flag.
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
 * Constructor values are shared by every row, so position is the only input that differs between
 * bindings.
 */
class LayoutCommentInitMainRecyclerAdapterClosure internal constructor(
    private val data: DataInfoBean,
    private val replyHeadWh: Int, private val baseActivity: BaseActivity,
    private val dpLeft: Int, private val dpRight: Int,
    private val eventType: String, private val isRenwu: Boolean,
    layoutId: Int, list: MutableList<DataInfoBean>
) :
    BaseRecyclerAdapter<DataInfoBean>(layoutId, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // getViewHolder always returns a MainViewHolder, and any other holder is left unbound.
        if (holder !is MainViewHolder) return
        val itemView = holder.itemView
        val info = data.commentList[position]
        // Margins are cleared before sizing, so the avatar sits flush and measures replyHeadWh on
        // both sides.
        itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_person).viewSetLayoutParamsMarginLinear(0, 0, 0, 0)
        itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_person).viewSetLayoutParamsWh(replyHeadWh, replyHeadWh)
        itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_person).setHeadIcon(info.userInfo.headIcon)
        itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_person).setOnClickListener {
            // Taps that AppUtil.isFastClick flags are dropped, so a quick double tap does not open
            // the profile twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(baseActivity, info.userInfo.userId)
        }
        itemView.findViewById<TextViewApp>(R.id.name_person).text = info.userInfo.nickname
        // Only horizontal padding is set, and top and bottom are forced to zero.
        itemView.findViewById<LinearLayout>(R.id.layout_comment_parent).setPadding(dpLeft, 0, dpRight, 0)
        // The fourth argument is fixed to true for every row here, and the row's own name view is
        // passed along with the reply.
        itemView.findViewById<LayoutComment>(R.id.layout_comment).setData(
            info,
            baseActivity,
            eventType,
            true,
            isRenwu,
            itemView.findViewById<TextViewApp>(R.id.name_person)
        )
    }

}
