/*
 * Click listener for a list row that ignores taps coming too quickly after the last one and
 * otherwise dials the row's phone number through AppUtil, using the context of the fragment held
 * by the adapter.
 */
package weltevik.hzy.app.boliyuns

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 拨打电话监听
 */
internal class BoliYunsListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x1(
    private val adapter: BoliYunsListFragmentInitMainRecyclerAdapterClosure,
    private val info: DataInfoBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return

        AppUtil.callPhoneToActivity(adapter.fragment.mContext, info.phone)
    }
}
