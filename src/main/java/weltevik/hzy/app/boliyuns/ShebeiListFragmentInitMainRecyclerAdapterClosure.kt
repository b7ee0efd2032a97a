/*
 * Binds one product row of the list: on each bind it reads the bean at the given position and
 * fills the row's picture, title, brand, date or manufacturer, price and contact fields. The
 * owning fragment's isShebeiList() is checked per bind, so one adapter serves both list kinds with
 * different labels. The phone, like, favourite and share views each get a listener object built
 * from this adapter and the current bean.
 */
package weltevik.hzy.app.boliyuns

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R

/**
 * Only the fragment and eventType are kept as properties; layoutId and items go straight to the
 * base adapter.
 */
class ShebeiListFragmentInitMainRecyclerAdapterClosure(val fragment: ShebeiListFragment,
                        list: ArrayList<DataInfoBean>,
                        val eventType: String,
                        layoutId: Int,
                        items: List<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean>(layoutId, items) {

    /**
     * Rows are bound only for MainViewHolder, the type getViewHolder creates; any other holder is
     * left untouched.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val view = holder.itemView
            val bean = list[position]
            view.findViewById<TextViewApp>(R.id.guanggao_tip_text).visibility = View.GONE
            val photos = AppUtil.getPhotoRealList(bean.photo)
            // Both branches set visibility so that a recycled row with no photo does not keep
            // showing the previous row's image; when there are several photos only the first is
            // shown, rounded.
            if (photos.isNotEmpty()) {
                view.findViewById<ImageView>(R.id.img_boli).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.img_boli).setImageURLRound(photos[0])
            } else {
                view.findViewById<ImageView>(R.id.img_boli).visibility = View.GONE
            }
            view.findViewById<TextViewApp>(R.id.pinpai_boli).text = "${if (fragment.isShebeiList()) "设备" else "材料"}：${bean.title}"
            view.findViewById<TextViewApp>(R.id.changjia_boli).text = "品牌：${bean.brandName}"
            // Device lists show the manufacture date formatted with the pattern yyyy-MM-dd, while
            // material lists show the manufacturer name in the same view.
            view.findViewById<TextViewApp>(R.id.riqi_text).text = if (fragment.isShebeiList()) "出厂日期：${bean.manufactureDate.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))}" else "厂家：${bean.manufacture}"
            // A null or empty referencePrice shows fixed fallback text instead of a blank price.
            view.findViewById<TextViewApp>(R.id.wangzhi_boli).text = "${if (bean.referencePrice.isNullOrEmpty()) "面议" else bean.referencePrice}"
            view.findViewById<TextViewApp>(R.id.lianxiren_boli).text = bean.liaison
            // The contact view is hidden when liaison is null or empty, so an empty label never
            // takes up space.
            view.findViewById<TextViewApp>(R.id.lianxiren_boli).visibility = if (bean.liaison.isNullOrEmpty()) View.GONE else View.VISIBLE
            view.findViewById<TextViewApp>(R.id.lianxidianhua_boli).text = bean.phone
            view.findViewById<TextViewApp>(R.id.lianxidianhua_boli).setOnClickListener(ShebeiListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x1(this, bean))
            // Any non-zero isPraise, for example 1 or 2, marks the icon selected; only 0 leaves it
            // unselected. isCollect is read the same way.
            view.findViewById<ImageView>(R.id.dianzan_boli).isSelected = bean.isPraise != 0
            view.findViewById<ImageView>(R.id.dianzan_boli).setOnClickListener(ShebeiListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x2(view, this, bean))
            view.findViewById<ImageView>(R.id.shoucang_boli).isSelected = bean.isCollect != 0
            view.findViewById<ImageView>(R.id.shoucang_boli).setOnClickListener(ShebeiListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x3(view, this, bean))
            view.findViewById<ImageView>(R.id.fenxiang_boli).setOnClickListener(ShebeiListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x4(this, bean))
        }
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }
}
