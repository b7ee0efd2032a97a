/*
 * Copies the title tip layout's measured height into the fragment; before layout that height reads
 * zero.
 */
package hyz.app.gaodemaplibrary

import android.view.View
import android.widget.LinearLayout

internal class SelectCityListFragmentInitViewInlinedWithLambda7(
    private val container: View,
    private val fragment: SelectCityListFragment

) : Runnable {

    override fun run() {
        fragment.titleLayoutHeight = container.findViewById<LinearLayout>(R.id.title_tip_text_layout).height
    }


}
