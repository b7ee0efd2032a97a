/*
 * Binds each row of a ZixunListFragment news list to the DataInfoBean at its position: title,
 * first photo, HTML content, date, view count, and the isPraise and isCollect states. The fragment
 * supplies its entryType, which trims the row layout, and its mContext. The dianzan, shoucang and
 * fenxiang icons each get a click listener built from this adapter and the bean (plus the row view
 * for the first two).
 */
package weltevik.hzy.app.zixun

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R
import weltevik.hzy.app.publish.html.HtmlUtil

class ZixunListFragmentInitMainRecyclerAdapterClosure : BaseRecyclerAdapter<DataInfoBean> {

    /**
     * Padding in pixels applied to all four sides of the title when the fragment's entryType is 5.
     * It starts at zero until the constructor copies the padding argument.
     */
    private var dp8 = 0

    val fragment: ZixunListFragment

    val eventType: String

    constructor(
            fragment: ZixunListFragment,
            list: ArrayList<DataInfoBean>,
            padding: Int,
            eventType: String,
            layoutId: Int,
            data: MutableList<DataInfoBean>)
            : super (layoutId, data) {
        this.fragment = fragment
        dp8 = padding
        this.eventType = eventType
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Rows are recycled, so each bound state is set explicitly. The image visibility is set in
     * both branches for this reason. The entryType 5 branch only hides views, but every row in
     * this adapter reads the same fragment.entryType.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val view = holder.itemView
            val bean = list[position]
            when (fragment.entryType) {
                5 -> {
                    view.findViewById<TextViewApp>(R.id.content_zixun).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.bot_layout_zixun).visibility = View.GONE
                    view.findViewById<TextViewApp>(R.id.name_zixun).setPadding(dp8, dp8, dp8, dp8)
                }
            }
            view.findViewById<TextViewApp>(R.id.name_zixun).text = bean.title
            // Only the first entry of the parsed photo list is shown. A null or empty list hides
            // the image.
            val imgs = AppUtil.getPhotoRealList(bean.photo)
            if (imgs.isNullOrEmpty()) {
                view.findViewById<ImageView>(R.id.img_zixun).visibility = View.GONE
            } else {
                view.findViewById<ImageView>(R.id.img_zixun).visibility = View.VISIBLE
                setImageURLRound(view.findViewById<ImageView>(R.id.img_zixun), imgs[0])
            }

            // Null or empty content becomes an empty string before HtmlUtil builds the text, with
            // the same content TextViewApp passed in as the target view.
            view.findViewById<TextViewApp>(R.id.content_zixun).text = HtmlUtil.setTextLinkOpenByWebView(fragment.mContext,
                    if (bean.content.isNullOrEmpty()) "" else bean.content, view.findViewById<TextViewApp>(R.id.content_zixun)
                    , false)
            // Shows only the date part of createTime, as a four-digit year, month and day joined
            // by hyphens.
            view.findViewById<TextViewApp>(R.id.time_zixun).text = bean.createTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
            view.findViewById<TextViewApp>(R.id.liulan_zixun).text = "${bean.viewNum}人浏览"
            // Any non-zero isPraise selects the icon and 0 clears it, so recycled rows never keep
            // a stale state. isCollect follows the same rule below.
            view.findViewById<ImageView>(R.id.dianzan_zixun).isSelected = bean.isPraise != 0
            view.findViewById<ImageView>(R.id.dianzan_zixun).setOnClickListener(ZixunListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x1(view, this, bean))
            view.findViewById<ImageView>(R.id.shoucang_zixun).isSelected = bean.isCollect != 0
            view.findViewById<ImageView>(R.id.shoucang_zixun).setOnClickListener(ZixunListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x2(view, this, bean))
            view.findViewById<ImageView>(R.id.fenxiang_zixun).setOnClickListener(ZixunListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x3(this, bean))
        }
    }


}
