/*
 * Binds the member avatar grid on the group settings screen. The final row is always an "add"
 * tile, and every other row shows that member's rounded head icon and nickname. The delete badge
 * appears only when the signed-in user is the group owner, and never on the owner's own row. Each
 * bind sets a fresh click listener on the delete frame, built from a MainPhotoAdapterHelper over
 * activity.mList, the row position and its bean.
 */
package weltevik.hzy.app.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import java.util.concurrent.atomic.AtomicReference
import weltevik.hzy.app.R

class ChatGroupSettingActivityInitMainPhotoRecyclerAdapterClosure(
        val activity: ChatGroupSettingActivity,
        list: ArrayList<PersonInfoBean>,
        val radius: Int
        , val mAdapter: AtomicReference<BaseRecyclerAdapter<PersonInfoBean>?>
        , layoutId: Int, items: MutableList<PersonInfoBean>) : BaseRecyclerAdapter<PersonInfoBean>(layoutId, items) {
    override fun getViewHolder(view: View) = MainViewHolder(view)
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView=holder.itemView
            val bean = list[position]
            // The last slot is kept for the add tile. For example, with 4 entries, position 3
            // shows default_add_img, and its bean's data is not displayed.
            if (position == list.size - 1) {
                itemView.findViewById<ImageView>(R.id.image).setImageURLRound(R.drawable.default_add_img, radius)
                itemView.findViewById<TextViewApp>(R.id.name_tip_text).visibility =View.INVISIBLE
                itemView.findViewById<FrameLayout>(R.id.img_delete).visibility =View.INVISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.image).setImageURLRound(bean.headIcon, radius)
                itemView.findViewById<TextViewApp>(R.id.name_tip_text).visibility =View.VISIBLE
                // Ids are compared as strings. The local user id from getUserId is converted with
                // toString before it is matched against ownerId.
                itemView.findViewById<FrameLayout>(R.id.img_delete).visibility = if (getUserId(activity.mContext).toString() == activity.ownerId) {
                    if (bean.userId.toString() == activity.ownerId) {
                        View.INVISIBLE
                    } else {
                        View.VISIBLE
                    }
                } else {
                    View.INVISIBLE
                }
                itemView.findViewById<TextViewApp>(R.id.name_tip_text).text=bean.nickname
            }
            // The listener is set again on every bind, so it holds the position and bean of the
            // row being shown now, not those of a recycled view.
            itemView.findViewById<FrameLayout>(R.id.img_delete).let {
                it.setOnClickListener(ChatGroupSettingActivityInitMainPhotoRecyclerAdapterInitViewInlinedWithLambda1x1(MainPhotoAdapterHelper(activity, activity.mList, this), position,bean))
            }
        }
    }
}
