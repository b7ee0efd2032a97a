/*
 * Handles taps on the letter index list of a contact screen. Tapping the first entry calls
 * showSoft on whichever of the two known activities hosts the fragment. Tapping any other letter
 * briefly shows that letter in an overlay tip and scrolls the contact list so the first contact
 * under that letter sits at the top. The letter list passed in and the fragment's mList of
 * contacts are separate lists, and the search runs over mList.
 */
package weltevik.hzy.app.sort

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import weltevik.hzy.app.R

class ContactListFragmentInitLetterRecyclerAdapterClosure2(private val fragment: ContactListFragment, private val list: ArrayList<PersonInfoBean>) : BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (AppUtil.isFastClick()) return
        if (position == 0) {
            when (fragment.mContext) {
                is ContactListActivity -> (fragment.mContext as ContactListActivity).showSoft()
                is SelectPersonListActivity -> (fragment.mContext as SelectPersonListActivity).showSoft()
            }
        } else {
            val userInfoBean = list[position]
            // The tip is made visible first because the fade and its onStop handler only animate
            // alpha, so the tip is hidden again when the fade ends.
            fragment.mView.findViewById<TextViewApp>(R.id.select_letter_tip).text = userInfoBean.letter
            fragment.mView.findViewById<TextViewApp>(R.id.select_letter_tip).visibility = View.VISIBLE
            ViewAnimator.animate(fragment.mView.findViewById<TextViewApp>(R.id.select_letter_tip))
                //渐变透明
                .alpha(1f, 0f).accelerate()
                //设置动画的执行时间，可以是long型。
                .duration(500)
                .onStop {
                    fragment.mView.findViewById<TextViewApp>(R.id.select_letter_tip).visibility = View.INVISIBLE
                }
                .start()
            val letter = userInfoBean.letter
            // Find the first contact under the tapped letter
            var hasLetter = false
            var temp = 0
            val size = fragment.mList.size
            // Linear search for the first contact whose letter matches; with mList letters A, A, B
            // and a tap on B, the loop breaks with temp = 2.
            for (i in 0 until size) {
                temp = i
                val userBean1 = fragment.mList[i]
                if (userBean1.letter == letter) {
                    hasLetter = true
                    break
                }
            }
            // Without this guard temp would be left at the last index and the list would jump to
            // the last contact; an empty mList also returns here.
            if (!hasLetter) return
            (fragment.mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(temp, 0)
        }
    }
}
