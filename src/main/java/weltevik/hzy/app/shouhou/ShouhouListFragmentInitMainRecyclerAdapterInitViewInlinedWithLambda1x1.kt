/*
 * Handles a tap on a list row by dialing that row's phone number, using the context of the
 * fragment that owns the adapter.
 */
package weltevik.hzy.app.shouhou

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

class ShouhouListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x1(
    private val adapter: MainRecyclerAdapter,
    private val info: DataInfoBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // When AppUtil reports a fast click, the tap is ignored and no call is placed.
        if (AppUtil.isFastClick()) return
        AppUtil.callPhoneToActivity(adapter.fragment.mContext, info.phone)
    }
}
