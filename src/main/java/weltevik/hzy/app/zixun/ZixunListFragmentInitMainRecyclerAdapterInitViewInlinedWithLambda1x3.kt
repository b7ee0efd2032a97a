/*
 * Click listener that opens a share dialog for one list item, skipped when AppUtil.isFastClick
 * reports true.
 */
package weltevik.hzy.app.zixun

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import weltevik.hzy.app.common.AppShareDialogFragment

internal class ZixunListFragmentInitMainRecyclerAdapterInitViewInlinedWithLambda1x3(
	private val adapter: ZixunListFragmentInitMainRecyclerAdapterClosure,
	private val info: DataInfoBean
) : View.OnClickListener {

	override fun onClick(v: View?) {
		if (AppUtil.isFastClick()
		) return
		// The dialog type is 5 for ENTRY_TYPE_SHENGTAIZHAOMU and ENTRY_TYPE_GONGYE_ANLI and 1
		// otherwise; the dialog is shown through the fragment's child FragmentManager, tagged with
		// the dialog class name.
		AppShareDialogFragment.newInstance(
			if (adapter.fragment.entryType == ZixunListFragment.ENTRY_TYPE_SHENGTAIZHAOMU
				|| adapter.fragment.entryType == ZixunListFragment.ENTRY_TYPE_GONGYE_ANLI
			) 5 else 1,
			info
		)
			.show(
				adapter.fragment.childFragmentManager,
				AppShareDialogFragment::class.java.name
			)
	}
}
