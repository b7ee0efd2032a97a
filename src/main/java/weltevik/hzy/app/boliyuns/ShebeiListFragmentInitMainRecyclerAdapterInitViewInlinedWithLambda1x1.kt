/*
 * Click listener that hands one list item's phone number to AppUtil.callPhoneToActivity, using the
 * adapter's fragment context.
 */
package weltevik.hzy.app.boliyuns

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ShebeiListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x1(private val adapter: ShebeiListFragmentInitMainRecyclerAdapterClosure, private val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Ignores taps that AppUtil.isFastClick reports as too quick, so rapid double taps trigger
        // no extra call.
        if (AppUtil.isFastClick()) {
            return
        }
        AppUtil.callPhoneToActivity(adapter.fragment.mContext, info.phone)
    }
}
