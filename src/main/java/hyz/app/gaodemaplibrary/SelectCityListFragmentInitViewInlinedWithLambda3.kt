/*
 * Forwards every touch on the watched view to setRect along with the search field. Returning false
 * leaves the event unconsumed, so normal touch handling continues.
 */
package hyz.app.gaodemaplibrary

import android.view.MotionEvent
import android.view.View
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.EditTextApp

class SelectCityListFragmentInitViewInlinedWithLambda3(private val rootView: View, private val fragment: SelectCityListFragment) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        setRect(fragment.mContext, rootView.findViewById<EditTextApp>(R.id.search_edit), event!!)
        return false
    }

}
