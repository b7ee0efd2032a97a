/*
 * Handles taps on the letter index. Row 0 opens the keyboard on the search field. Any other row
 * flashes its letter in a tip view and scrolls the fragment's main list to the first city with
 * that letter. Views are looked up through fragment.mView, so the fragment's view must already
 * exist when a tap arrives.
 */
package hyz.app.gaodemaplibrary

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

class SelectCityListFragmentInitLetterRecyclerAdapterClosure2(private val fragment: SelectCityListFragment, private val list: ArrayList<Area>) : BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Long presses get only the base listener's behaviour.
     */
    override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        super.onItemLongClickListener(position, holder)
    }

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        // Taps that AppUtil.isFastClick reports as too quick are dropped.
        if (AppUtil.isFastClick()) return
        if (position == 0) {
            EditTextUtil.showSoft(fragment.mContext, fragment.mView.findViewById<EditTextApp>(R.id.search_edit))
        } else {
            val info = list[position]
            fragment.mView.findViewById<TextViewApp>(R.id.select_letter_tip).text = info.letter
            fragment.mView.findViewById<TextViewApp>(R.id.select_letter_tip).visibility = View.VISIBLE
            // The tip fades from opaque to transparent over 500 ms and is then made INVISIBLE, so
            // it keeps its layout space.
            ViewAnimator
                    .animate(fragment.mView.findViewById<TextViewApp>(R.id.select_letter_tip))
                    .alpha(1f, 0f)
                    .accelerate()
                    .duration(500)
                    .onStop {
                        fragment.mView.findViewById<TextViewApp>(R.id.select_letter_tip).visibility = View.INVISIBLE
                    }
                    .start()
            val letter = info.letter
            var isFind = false
            var selectPosition = 0
            // The linear scan stops at the first match; for mList letters A, A, B and a tapped B,
            // selectPosition becomes 2.
            for (i in fragment.mList.indices) {
                val info1 = fragment.mList[i]
                if (info1.letter==letter) {
                    isFind = true
                    selectPosition = i
                    break
                }
            }
            if (isFind){
                val recyclerView: HeaderRecyclerView = fragment.mView.findViewById(R.id.recycler_view)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // Offset 0 places the matched row at the top. With no match, or without a
                    // LinearLayoutManager, nothing scrolls.
                    layoutManager.scrollToPositionWithOffset(selectPosition, 0)
                }
            }

        }


    }

}
