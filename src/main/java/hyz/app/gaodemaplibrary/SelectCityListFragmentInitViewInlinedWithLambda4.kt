/*
 * Watches the search field. After each edit it passes the whole current text to insertHistory with
 * false as the second argument, then calls setDrawable with the gray delete icon. The
 * before-change and on-change callbacks do nothing.
 */
package hyz.app.gaodemaplibrary

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.view.EditTextApp

class SelectCityListFragmentInitViewInlinedWithLambda4(private val rootView: View, private val fragment: SelectCityListFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        fragment.insertHistory(rootView.findViewById<EditTextApp>(R.id.search_edit).text.toString(),false)
        setDrawable(fragment.mContext, fragment.mContext, rootView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.ic_delete_gray)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
