/*
 * Binds rows of the city list grouped by letter and turns a tap into a city choice. Each row
 * compares its letter with its neighbours in the inherited list. A letter header shows only on the
 * first row of a group, and the divider is hidden on the last row of a group. Tapping a row posts
 * a SelectCityEvent carrying that Area through EventBusUtil, then calls finish on the fragment's
 * mContext.
 */
package hyz.app.gaodemaplibrary

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

class SelectCityListFragmentInitMainRecyclerAdapterClosure(private val fragment: SelectCityListFragment, list: ArrayList<Area>,layoutId: Int, info: List<Area>, ) : BaseRecyclerAdapter<Area>(layoutId, info) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val rootView = holder.itemView
            val info = list[position]
            // The selection tick is always hidden in this list.
            rootView.findViewById<ImageView>(R.id.select_tip_img).visibility = View.GONE
            rootView.findViewById<TextViewApp>(R.id.title_tip_text).text = info.letter
            // Example with letters A, A, B: row 0 shows both header and divider. Row 1 hides the
            // header and, because B follows, makes the divider INVISIBLE. Row 2 shows its header
            // and, being last, the divider.
            if (position == 0) {
                rootView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = View.VISIBLE
                rootView.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
            } else {
                val oldInfo = list[position - 1]
                if (info.letter == oldInfo.letter) {
                    rootView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = View.GONE
                } else {
                    rootView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = View.VISIBLE
                }
                if (position + 1  < list.size) {
                    val infoNext = list[position + 1]
                    if (info.letter != infoNext.letter) {
                        rootView.findViewById<View>(R.id.view_temp_sort).visibility = View.INVISIBLE
                    } else {
                        rootView.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
                    }
                }else{
                    rootView.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
                }
            }


            rootView.findViewById<TextViewApp>(R.id.name_text).text = info.name
            // Quick repeat taps are ignored, so a burst of taps posts one event.
            rootView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                val event = SelectCityListFragment.SelectCityEvent()
                event.info = info
                EventBusUtil.post(event)
                fragment.mContext.finish()
            }

        }
    }

}
