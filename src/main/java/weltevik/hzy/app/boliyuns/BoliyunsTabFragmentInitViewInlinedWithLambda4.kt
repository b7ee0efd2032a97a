/*
 * Click listener that calls the fragment's showChoose with the root layout's city_text view,
 * unless AppUtil.isFastClick reports the click came too soon.
 */
package weltevik.hzy.app.boliyuns

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import weltevik.hzy.app.R

class BoliyunsTabFragmentInitViewInlinedWithLambda4(private val root: View,private val fragment: BoliyunsTabFragment):View.OnClickListener {
    override fun onClick(v: View) {
        if(AppUtil.isFastClick()) return
        fragment.showChoose(root.findViewById<TextViewApp>(R.id.city_text))
    }

}
