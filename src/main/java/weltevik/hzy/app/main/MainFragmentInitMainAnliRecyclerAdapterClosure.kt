/*
 * Binds each DataInfoBean into a row with a cover image, title, content text, date, view count,
 * and like, collect and share buttons. The owning MainFragment supplies the context and the child
 * fragment manager. eventType is handed unchanged to requestLike and requestCollectContent,
 * together with the bean, its id and the tapped button view. Each click listener captures the bean
 * bound at that moment. A fast-click check drops repeated taps before any request or dialog
 * starts.
 */
package weltevik.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList
import weltevik.hzy.app.R
import weltevik.hzy.app.common.AppShareDialogFragment
import weltevik.hzy.app.publish.html.HtmlUtil
import weltevik.hzy.app.util.requestCollectContent
import weltevik.hzy.app.util.requestLike

/**
 * The list parameter is not a property, so list inside initView resolves to the member inherited
 * from BaseRecyclerAdapter, not to this parameter.
 */
class MainFragmentInitMainAnliRecyclerAdapterClosure(private val fragment: MainFragment, list: ArrayList<DataInfoBean>, val eventType: String,
                                       layoutId: Int, list1: MutableList<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean>(layoutId, list1) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, pos: Int) {
        if (holder is MainViewHolder) {
            val itemView=holder.itemView
            val bean = list[pos]
            val photoRealList = AppUtil.getPhotoRealList(bean.photo)
            // Both branches set visibility because item views are recycled. Without the VISIBLE
            // branch, a row reused after a bean with no photos would stay hidden. Only the first
            // real photo is shown.
            if (photoRealList.isEmpty()) {
                itemView.findViewById<ImageView>(R.id.img_anli).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.img_anli).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.img_anli).setImageURLRound(photoRealList[0])//封面图
            }
            itemView.findViewById<TextViewApp>(R.id.name_nali).text = bean.title
            // Null or empty content is replaced by an empty string, so HtmlUtil never receives
            // null.
            itemView.findViewById<TextViewApp>(R.id.content_anli).text = HtmlUtil.setTextLinkOpenByWebView(fragment.mContext,
                if (bean.content.isNullOrEmpty()) "" else bean.content, itemView.findViewById<TextViewApp>(R.id.content_anli), false)
            // createTime is shown as a date only, in year-month-day form, with no time of day.
            itemView.findViewById<TextViewApp>(R.id.time_anli).text=bean.createTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
            itemView.findViewById<TextViewApp>(R.id.liulan_anli).text="${bean.viewNum}人浏览"
            // Any non-zero isPraise counts as liked, so both 1 and -1 select the icon and only 0
            // leaves it unselected. isCollect below follows the same rule.
            itemView.findViewById<ImageView>(R.id.dianzan_anli).isSelected=bean.isPraise!=0//是否已点赞
            // setOnClickListener replaces the listener from an earlier bind, so a recycled view
            // always acts on the bean currently bound to it.
            itemView.findViewById<ImageView>(R.id.dianzan_anli).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                     // The icon view is passed along with the bean so the request helper has the
                     // exact button that was tapped.
                     requestLike(fragment.mContext,fragment,bean,2,
                         bean.id,null,eventType,null,itemView.findViewById<ImageView>(R.id.dianzan_anli))
                }
            })
            itemView.findViewById<ImageView>(R.id.shoucang_anli).isSelected=bean.isCollect!=0//是否以收藏
            itemView.findViewById<ImageView>(R.id.shoucang_anli).setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    requestCollectContent(fragment.mContext,fragment,bean,2,bean.id,
                        null,eventType,null,itemView.findViewById<ImageView>(R.id.shoucang_anli))
                }
            })
            itemView.findViewById<ImageView>(R.id.fenxiang_anli).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                     // The dialog is shown on the fragment's child manager, with the class name as
                     // its tag.
                     AppShareDialogFragment.newInstance(5,bean)
                         .show(fragment.childFragmentManager,AppShareDialogFragment::class.java.name)
                }
            })
        }
    }

}
