/*
 * Gives a ViewPager a fixed list of BaseFragment pages through FragmentStatePagerAdapter. Titles
 * come from listTitle when it has an entry for that position. When isPositionNone is true, every
 * page reports POSITION_NONE. notifyDataSetChanged then makes the pager recreate all pages instead
 * of keeping the existing ones.
 */
package hzy.app.networklibrary.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter

import hzy.app.networklibrary.base.BaseFragment

/**
 * viewPager碎片自适应适配器
 */
class FragmentAdapter(fm: FragmentManager, private var list: List<BaseFragment>,
                      var listTitle: ArrayList<String> = ArrayList(), private val isPositionNone: Boolean = false) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment? {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // An empty title list, or a position outside it, falls back to the default title.
        return if (listTitle.isNotEmpty() && position >= 0 && position < listTitle.size) {
            listTitle[position]
        } else super.getPageTitle(position)
    }

    override fun getItemPosition(`object`: Any): Int {
        return if (isPositionNone) {
            PagerAdapter.POSITION_NONE
        } else super.getItemPosition(`object`)
    }

    fun setPageTitle(position: Int, title: String) {
        if (position >= 0 && position < listTitle.size) {
            // Positions outside listTitle are ignored. The list does not grow.
            listTitle[position] = title
            // This refreshes the shown titles. With isPositionNone set, it also rebuilds every
            // page.
            notifyDataSetChanged()
        }
    }
}
