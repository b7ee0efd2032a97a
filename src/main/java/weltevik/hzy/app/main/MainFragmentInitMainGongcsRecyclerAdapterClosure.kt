/*
 * Binds DataInfoBean rows showing bean.domain, a service count, a name, the userInfo head icon and
 * a description text. Each row reads only from its bean and its userInfo.
 */
package weltevik.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList
import weltevik.hzy.app.R

/**
 * The list parameter is not a property, so list in initView is the member inherited from
 * BaseRecyclerAdapter.
 */
class MainFragmentInitMainGongcsRecyclerAdapterClosure(list: ArrayList<DataInfoBean>, layoutId: Int, list1: MutableList<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean>(layoutId, list1) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, pos: Int) {
        if (holder is MainViewHolder) {
            val itemView=holder.itemView
            val bean = list[pos]
            itemView.findViewById<TextViewApp>(R.id.name_tip_gongcs).text = bean.domain
            itemView.findViewById<TextViewApp>(R.id.fuwucishu_gongcs).text="服务次数：${bean.serviceNum}"
            // cardName is used when set; null or empty falls back to userInfo.nickname. For
            // example, cardName "" with nickname "abc" shows abc.
            itemView.findViewById<TextViewApp>(R.id.name_gongcs).text=if (bean.cardName.isNullOrEmpty()) bean.userInfo.nickname else  bean.cardName
            itemView.findViewById<ImageView>(R.id.img_gongcs).setImageURLRound(bean.userInfo.headIcon)
            // expertDomain is preferred; if it is null or empty, the profile text is shown
            // instead.
            itemView.findViewById<TextViewApp>(R.id.content_gongcs).text=if (bean.expertDomain.isNullOrEmpty()) bean.profile else bean.expertDomain
        }
    }
}
