/*
 * Binds each glass-supplier entry of a list shown by BoliYunsListFragment to its row view: logo,
 * brand, maker, address, intro, contact and a nested product-photo list. The adapter relies on the
 * fragment for its context, its child fragment manager, product parsing and the setup of the
 * nested list. Each bind also sets click handlers for phone, like, collect and share. These
 * handlers capture that row's DataInfoBean, so a recycled view always acts on the item bound to it
 * last.
 */
package weltevik.hzy.app.boliyuns

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R
import weltevik.hzy.app.common.AppShareDialogFragment
import weltevik.hzy.app.util.requestCollectContent

/**
 * eventType is used only as an argument to requestCollectContent in the collect handler.
 */
class BoliYunsListFragmentInitMainRecyclerAdapterClosure(val fragment: BoliYunsListFragment,list:ArrayList<*>,val eventType: String, layoutId:Int, dataList:List<DataInfoBean>) :
    BaseRecyclerAdapter<DataInfoBean>(layoutId,dataList) {

    /**
     * Rows whose holder is not a MainViewHolder are left unbound, but getViewHolder only ever
     * creates MainViewHolder. Views are looked up with findViewById on every bind, and the item at
     * position is cast to DataInfoBean.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val data = list[position] as DataInfoBean
            holder.itemView.findViewById<TextViewApp>(R.id.guanggao_tip_text).visibility = View.GONE
            setImageURLRound(holder.itemView.findViewById<ImageView>(R.id.img_boli),data.enterpriseInfo.logo)
            holder.itemView.findViewById<TextViewApp>(R.id.pinpai_boli).text="品牌："+data.enterpriseInfo.brandName
            holder.itemView.findViewById<TextViewApp>(R.id.changjia_boli).text="厂家："+data.enterpriseInfo.name
            // Address parts are joined with no separator, so province A, city B, county C and
            // address D show as ABCD.
            holder.itemView.findViewById<TextViewApp>(R.id.wangzhi_boli).text=data.province+data.city+data.county+data.address
            holder.itemView.findViewById<TextViewApp>(R.id.content_boli).text=data.intro
            // The nested product list is rebuilt on every bind from data.productJson, which the
            // fragment parses.
            fragment.initMainPhotoRecyclerAdapter(
                holder.itemView.findViewById<RecyclerView>(R.id.recycler_view_zhuying),
                fragment.getProductList(data.productJson)
            )
            // Falls back to the enterprise card name when no liaison is set
            holder.itemView.findViewById<TextViewApp>(R.id.lianxiren_boli).text=if(data.liaison.isNullOrEmpty())data.enterpriseInfo.cardName else data.liaison
            // The row is hidden only when both liaison and card name are null or empty; an empty
            // liaison with a card name still shows the card name.
            holder.itemView.findViewById<TextViewApp>(R.id.lianxiren_boli).visibility =
                if (data.liaison.isNullOrEmpty() && data.enterpriseInfo.cardName.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.itemView.findViewById<TextViewApp>(R.id.lianxidianhua_boli).text=data.phone
            holder.itemView.findViewById<TextViewApp>(R.id.lianxidianhua_boli).setOnClickListener(BoliYunsListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x1(this,data))
            // Any non-zero isPraise marks the icon as selected and 0 leaves it unselected;
            // isCollect follows the same rule below.
            holder.itemView.findViewById<ImageView>(R.id.dianzan_boli).isSelected=data.isPraise!=0
            holder.itemView.findViewById<ImageView>(R.id.dianzan_boli).setOnClickListener(BoliYunsListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x2(holder.itemView,this@BoliYunsListFragmentInitMainRecyclerAdapterClosure,data))
            holder.itemView.findViewById<ImageView>(R.id.shoucang_boli).isSelected=data.isCollect!=0
            holder.itemView.findViewById<ImageView>(R.id.shoucang_boli).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Repeated taps in quick succession return early, so a burst of taps sends one
                    // collect request.
                    if(AppUtil.isFastClick())
                        return
                    requestCollectContent(
                        fragment.getMContext(),
                        fragment,
                        data,
                        3,
                        data.id,
                        null,
                        eventType,
                        null,
                        holder.itemView.findViewById<ImageView>(R.id.shoucang_boli)
                    )
                }
            })
            holder.itemView.findViewById<ImageView>(R.id.fenxiang_boli).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if(AppUtil.isFastClick())
                        return
                    // The dialog is shown through the fragment's child fragment manager, with the
                    // class name as its tag.
                    AppShareDialogFragment.newInstance(2,data).show(fragment.childFragmentManager,
                        AppShareDialogFragment::class.java.name)
                }
            })
        }
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

}
