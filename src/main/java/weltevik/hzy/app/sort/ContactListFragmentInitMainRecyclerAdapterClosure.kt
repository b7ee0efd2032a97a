/*
 * Binds each contact row of the main list and handles taps on it. In select mode each row shows a
 * selection icon and its divider gets the wider dp88 left margin, otherwise dp60. A row shows its
 * letter header only when its letter differs from the row above. Its divider is hidden on the last
 * row of a letter group. A tap toggles the contact in and out of fragment.listPerson and then
 * calls notifyPersonDataSetChanged, or outside select mode opens the user's profile.
 */
package weltevik.hzy.app.sort

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.util.AppUtil
import weltevik.hzy.app.R
import weltevik.hzy.app.mine.UserInfoActivity

class ContactListFragmentInitMainRecyclerAdapterClosure(private val fragment: ContactListFragment, list: ArrayList<PersonInfoBean>, private val dp88: Int, private val dp60: Int, layoutId: Int, data: MutableList<PersonInfoBean>) : BaseRecyclerAdapter<PersonInfoBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val userInfoBean = list[position]
            if (fragment.isSelectList){
                itemView.findViewById<ImageView>(R.id.select_tip_img).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.view_temp_sort).viewSetLayoutParamsMarginLinear(dp88, 0, 0, 0)
            }else{
                itemView.findViewById<ImageView>(R.id.select_tip_img).visibility = View.GONE
                itemView.findViewById<View>(R.id.view_temp_sort).viewSetLayoutParamsMarginLinear( dp60, 0, 0, 0)
            }
            // The icon state comes from the bean's isSelectBase, so it survives view recycling as
            // long as the bean is kept.
            itemView.findViewById<ImageView>(R.id.select_tip_img).isSelected = userInfoBean.isSelectBase
            itemView.findViewById<TextViewApp>(R.id.title_tip_text).text = userInfoBean.letter
            // The first row always shows its header and divider because there is no row above to
            // compare with.
            if (position == 0) {
                itemView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
            } else {
                // Example with letters A, A, B: row 1 matches row 0, so its header is hidden; row
                // 2 differs from row 1, so its header is shown.
                val userInfoBean1 = list[position - 1]
                if (userInfoBean.letter == userInfoBean1.letter) {
                    itemView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = View.GONE
                } else {
                    itemView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = View.VISIBLE
                }
                // In the same A, A, B case, row 1's divider becomes invisible because row 2 starts
                // a new letter; row 2 is last, so its divider stays visible.
                if (position + 1 < list.size) {
                    val userInfoBean2 = list[position + 1]
                    if (userInfoBean.letter != userInfoBean2.letter) {
                        itemView.findViewById<View>(R.id.view_temp_sort).visibility = View.INVISIBLE
                    } else {
                        itemView.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
                    }
                }else{
                    itemView.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
                }
            }
            itemView.findViewById<HeaderWithViewLayout>(R.id.head_img).setHeadIcon(userInfoBean.headIcon)
            itemView.findViewById<TextViewApp>(R.id.name_text).text = userInfoBean.nickname
            // The listener is set again on every bind and captures this row's bean, so a recycled
            // view always acts on its current contact.
            itemView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                if (fragment.isSelectList){
                    if (userInfoBean.isSelectBase){
                        userInfoBean.isSelectBase = false
                        fragment.listPerson?.let {group ->
                            val size = group.size
                            // Walking the list backward lets removeAt run without shifting entries
                            // not yet visited, so every entry with this userId is removed.
                            for (index in size - 1 downTo 0) {
                                val data = group[index]
                                if (data.userId == userInfoBean.userId) {
                                    group.removeAt(index)
                                }
                            }
                        }
                    }else{
                        userInfoBean.isSelectBase = true
                        var isHas = false
                        // Checks for an existing entry with the same userId so the contact is
                        // added at most once; if listPerson is null the flag still turns true but
                        // nothing is added.
                        fragment.listPerson?.let {group ->
                            val size = group.size
                            for (index in size - 1 downTo 0) {
                                val data = group[index]
                                if (data.userId == userInfoBean.userId) {
                                    isHas = true
                                }
                            }
                        }
                        if (!isHas) fragment.listPerson?.add(userInfoBean)
                    }

                    // Only this row's icon is updated directly instead of rebinding the whole
                    // list.
                    fragment.notifyPersonDataSetChanged()
                    itemView.findViewById<ImageView>(R.id.select_tip_img).isSelected = userInfoBean.isSelectBase
                }else{
                    UserInfoActivity.newInstance(fragment.mContext, userInfoBean.userId)
                }
            }
        }
    }
}
