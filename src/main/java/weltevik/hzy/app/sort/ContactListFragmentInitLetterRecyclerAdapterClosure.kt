/*
 * Binds a vertical strip of index letters for a contact list, one row per PersonInfoBean.
 * getViewHolder wraps each row in a MainViewHolder. initView only fills rows held that way. Row 0
 * shows a search icon in place of a letter, and every other row shows its letter.
 */
package weltevik.hzy.app.sort

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

class ContactListFragmentInitLetterRecyclerAdapterClosure(list: ArrayList<PersonInfoBean>, layoutId: Int, data: MutableList<PersonInfoBean>) : BaseRecyclerAdapter<PersonInfoBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val userBean1 = list[position]
            val itemView = holder.itemView
            // Recycled views keep their old visibility, so both branches set the icon and the text
            // explicitly.
            if (position == 0){
                itemView.findViewById<ImageView>(R.id.letter_search_img).visibility = View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.letter_text_item).visibility = View.GONE
            }else{
                itemView.findViewById<ImageView>(R.id.letter_search_img).visibility = View.GONE
                itemView.findViewById<TextViewApp>(R.id.letter_text_item).visibility = View.VISIBLE
            }
            // The letter and selected state are set even on row 0, where the text stays hidden.
            itemView.findViewById<TextViewApp>(R.id.letter_text_item).text = userBean1.letter
            // isSelected lets the text view's selector highlight the current letter.
            itemView.findViewById<TextViewApp>(R.id.letter_text_item).isSelected = userBean1.isSelectBase
        }
    }
}
