/*
 * Handles the response for one of the home page's grid sections. It sets each item's spanCount
 * from the list size, then uses type to pick which fragment list, mListBanner1 to mListBanner7, to
 * replace and which adapter to refresh. The shared success handling runs before the null check, so
 * it happens even when data is null. Failures go to the shared error handling.
 */
package weltevik.hzy.app.main

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import weltevik.hzy.app.R

/**
 * 首页 - 视图集合数据
 */
class MainFragmentRequestBannerRecyclerViewClosure(val fragment: MainFragment, val type: Int, baseActivity: BaseActivity) : HttpObserver<List<KindInfoBean>>(baseActivity) {
	override fun next(t: BaseResponse<List<KindInfoBean>>) {
		//显示
		BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
		
		//数据
		val mData = t.data as List<KindInfoBean>?
		if (mData != null) {
			val mListBanner = mData
			
			// Every item in one response gets the same span. For example, 1 item gets 6, 2 items
			// get 3 each, 3 items get 2 each, 4 items get 3 each, and 5 or more get 2 each. So 1
			// to 3 items sum to 6, and 4 items sum to 12.
			for (bean in mListBanner) {
				//设置跨度
				if (mListBanner.size == 4) {
					bean.spanCount = 3
				} else {
					when {
						mListBanner.size <= 1 -> {
							bean.spanCount = 6
						}
						mListBanner.size <= 2 -> {
							bean.spanCount = 3
						}
						else -> {
							bean.spanCount = 2
						}
					}
				}
				
			}
			
			// Type 2 maps to mListBanner1 and each type after it to the next list, up to 8; any
			// other type leaves the fragment's lists untouched.
			when (type) {
				2 -> {
					fragment.mListBanner1.clear()
					fragment.mListBanner1.addAll(mListBanner)
					// While the adapter is still null, the list is filled but no refresh is sent.
					fragment.mAdapterBanner1?.notifyDataSetChanged() ?: return
				}
				3 -> {
					fragment.mListBanner2.clear()
					fragment.mListBanner2.addAll(mListBanner)
					fragment.mAdapterBanner2?.notifyDataSetChanged() ?: return
				}
				4 -> {
					fragment.mListBanner3.clear()
					fragment.mListBanner3.addAll(mListBanner)
					fragment.mAdapterBanner3?.notifyDataSetChanged() ?: return
				}
				5 -> {
					fragment.mListBanner4.clear()
					fragment.mListBanner4.addAll(mListBanner)
					fragment.mAdapterBanner4?.notifyDataSetChanged() ?: return
				}
				6 -> {
					fragment.mListBanner5.clear()
					fragment.mListBanner5.addAll(mListBanner)
					fragment.mAdapterBanner5?.notifyDataSetChanged() ?: return
				}
				7 -> {
					fragment.mListBanner6.clear()
					fragment.mListBanner6.addAll(mListBanner)
					fragment.mAdapterBanner6?.notifyDataSetChanged() ?: return
				}
				8 -> {
					fragment.mListBanner7.clear()
					fragment.mListBanner7.addAll(mListBanner)
					fragment.mAdapterBanner7?.notifyDataSetChanged() ?: return
				}
			}
		}
	}
	
	override fun error(errorInfo: String?) {
		BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
	}
}
