/*
 * Binds each row of a selection list: the row title, plus a wrapping layout holding one
 * BoliKindLayout chip per entry in the row bean's commentList. The layout is hidden when that list
 * is empty. Each chip's selected look mirrors its entry's isSelectBase flag. Tapping a chip either
 * deselects it or selects it after clearing the others in the same row. Selection lives on the
 * beans, so it returns when a row is bound again.
 */
package weltevik.hzy.app.boliyuns

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

class BoliyunsTabFragmentInitMainSelectRecyclerAdapterClosure(private val fragment: BoliyunsTabFragment, list: ArrayList<DataInfoBean> , layoutId:Int , mData:List<DataInfoBean>):
    BaseRecyclerAdapter<DataInfoBean>(layoutId, mData){
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val bean = list[position]
            val textItem = holder.itemView.findViewById<TextViewApp>(R.id.text_item_select)
            textItem.text = bean.title
            // An empty commentList hides the chip area and builds no chips.
            if(bean.commentList.isEmpty()){
                holder.itemView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_select).visibility = View.GONE
            }else{
                holder.itemView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_select).visibility = View.VISIBLE
                // A recycled holder still holds the chips from the row it showed before, so
                // without this the chips would pile up on each bind.
                holder.itemView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_select).removeAllViews()
                for (dataInfoBean in bean.commentList) {
                    val kindLayout = BoliKindLayout(fragment.mContext)
                    // A null title shows as an empty chip label.
                    val text = dataInfoBean.title?:""
                    kindLayout.findViewById<TextViewApp>(R.id.text_item).text = text
                    // Reads the selected state from the model, so a chip that was selected before
                    // rebinding looks selected again.
                    kindLayout.findViewById<TextViewApp>(R.id.text_item).isSelected = dataInfoBean.isSelectBase
                    kindLayout.setOnClickListener {
                        // Tapping an already selected chip only deselects it, which can leave the
                        // row with nothing selected.
                        if(dataInfoBean.isSelectBase){
                            dataInfoBean.isSelectBase = false
                            kindLayout.findViewById<TextViewApp>(R.id.text_item).isSelected = dataInfoBean.isSelectBase
                        }else{
                            // single selection: clear every sibling before selecting this one
                            bean.commentList.forEachIndexed { index, dataInfoBean1 ->
                                dataInfoBean1.isSelectBase = false
                                // Child index matches list index because chips are added in
                                // commentList order; the safe calls skip any child that is
                                // missing.
                                holder.itemView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_select).getChildAt(index)?.findViewById<TextViewApp>(R.id.text_item)?.isSelected = false
                            }
                            dataInfoBean.isSelectBase = true
                            kindLayout.findViewById<TextViewApp>(R.id.text_item).isSelected = dataInfoBean.isSelectBase
                        }
                    }
                    // Appending in list order keeps the index lookup in the click handler aligned
                    // with commentList.
                    holder.itemView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_select).addView(kindLayout)
                }
            }
        }
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }


}
