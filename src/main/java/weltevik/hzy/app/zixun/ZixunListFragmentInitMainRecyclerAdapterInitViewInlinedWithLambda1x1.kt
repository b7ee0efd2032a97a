/*
 * Click listener for one list item that does nothing when AppUtil.isFastClick reports true, and
 * otherwise passes the item, its id and its view to requestLike.
 */
package weltevik.hzy.app.zixun

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import weltevik.hzy.app.R
import weltevik.hzy.app.util.requestLike

internal class ZixunListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x1(
	private val root: View,
	private val adapter: ZixunListFragmentInitMainRecyclerAdapterClosure,
	private val info: DataInfoBean
) : View.OnClickListener {

	override fun onClick(v: View?) {
		if (AppUtil.isFastClick()
		) return
		// The type argument is 2 only for ENTRY_TYPE_GONGYE_ANLI and 0 for every other entry type;
		// the last view is looked up inside root on each click.
		requestLike(
			adapter.fragment.mContext,
			adapter.fragment,
			info,
			if (adapter.fragment.entryType != ZixunListFragment.ENTRY_TYPE_GONGYE_ANLI) 0 else 2,
			info.id,
			null,
			adapter.eventType,
			null,
			root.findViewById(R.id.dianzan_zixun)
		)
	}
}
