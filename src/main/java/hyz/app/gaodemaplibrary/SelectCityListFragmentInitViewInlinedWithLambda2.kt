/*
 * Search button click: unless the tap is too quick, it hides the keyboard and passes the search
 * field's current text to the fragment's insertHistory.
 */
package hyz.app.gaodemaplibrary

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

class SelectCityListFragmentInitViewInlinedWithLambda2(private val rootView: View, private val fragment: SelectCityListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        AppUtil.hideInput(fragment.mContext)
        val text = rootView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
        fragment.insertHistory(text)
    }

}
