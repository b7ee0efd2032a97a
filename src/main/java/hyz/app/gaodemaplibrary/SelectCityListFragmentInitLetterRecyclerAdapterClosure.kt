/*
 * Binds each row of the letter index strip: row 0 shows a search icon instead of text, and every
 * other row shows its entry's letter. Rows come from the inherited list and are indexed by adapter
 * position.
 */
package hyz.app.gaodemaplibrary

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

class SelectCityListFragmentInitLetterRecyclerAdapterClosure(list: ArrayList<Area>,layoutId: Int, info: List<Area>, ) : BaseRecyclerAdapter<Area>(layoutId, info) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val info = list[position]
            val rootView = holder.itemView
            // Both views get their visibility set in each branch because a recycled row keeps
            // whatever state its previous binding left.
            if (position==0){
                rootView.findViewById<ImageView>(R.id.letter_search_img).visibility = View.VISIBLE
                rootView.findViewById<TextViewApp>(R.id.letter_text_item).visibility = View.GONE
            }else{
                rootView.findViewById<ImageView>(R.id.letter_search_img).visibility = View.GONE
                rootView.findViewById<TextViewApp>(R.id.letter_text_item).visibility = View.VISIBLE
            }
            // The letter is assigned even on row 0, where the text view is hidden.
            rootView.findViewById<TextViewApp>(R.id.letter_text_item).text = info.letter


        }
    }

}
