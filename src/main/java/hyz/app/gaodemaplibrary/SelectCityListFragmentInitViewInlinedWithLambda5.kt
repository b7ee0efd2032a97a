/*
 * When the keyboard's search action fires, this hides the soft keyboard, reads the search_edit
 * text from the container and passes it to the fragment's insertHistory; any other action is
 * ignored.
 */
package hyz.app.gaodemaplibrary

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

internal class SelectCityListFragmentInitViewInlinedWithLambda5(
    private val container: View,
    private val fragment: SelectCityListFragment

) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AppUtil.hideInput(fragment.mContext as Activity)
            val search = container.findViewById<EditTextApp>(R.id.search_edit).text.toString()

            fragment.insertHistory(search)
        }
        // Returning false reports the action as not consumed, so default handling can still run.
        return false
    }

}
