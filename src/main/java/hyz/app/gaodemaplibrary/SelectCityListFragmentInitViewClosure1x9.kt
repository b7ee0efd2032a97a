/*
 * A click listener whose onClick does nothing with any tap.
 */
package hyz.app.gaodemaplibrary

import android.view.View

internal object SelectCityListFragmentInitViewClosure1x9 : View.OnClickListener {
    override fun onClick(view: View?) {

    }
}
