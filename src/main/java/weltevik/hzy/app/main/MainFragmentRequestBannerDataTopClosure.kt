/*
 * Handles the response for the top banner. The shared success handling runs on the refresh layout
 * first. A non-null list then replaces the fragment's mListBanner, and the banner view is rebuilt
 * from it at the fragment's banner width and height. A click on a banner either plays its url as a
 * single local video or opens its skipHtml page. Failures go to the shared error handling.
 */
package weltevik.hzy.app.main

import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.LayoutBanner

import weltevik.hzy.app.R
import weltevik.hzy.app.common.WebViewActivity
import weltevik.hzy.app.video.VideoPlayFragmentActivity

/**
 * 首页 - 顶部轮播图数据
 */
class MainFragmentRequestBannerDataTopClosure(val fragment: MainFragment, baseActivity: BaseActivity) : HttpObserver<List<KindInfoBean>>(baseActivity) {
	override fun next(t: BaseResponse<List<KindInfoBean>>) {
		//显示
		BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
		
		//数据
		val mData = t.data as List<KindInfoBean>?
		if (mData != null) {
			val mListBanner: List<KindInfoBean> = mData
			
			// Clearing first makes a refresh replace the old banners rather than append to them,
			// and an empty response rebuilds the banner from an empty list.
			fragment.mListBanner.clear()
			fragment.mListBanner.addAll(mListBanner)
			
			fragment.mView.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(mContext, fragment.mListBanner, fragment.widthBanner, fragment.heightBanner,
			object : LayoutBanner.BannerClickListener {
				// A nonzero urlType together with a non-empty url takes priority. Otherwise a
				// non-empty skipHtml opens a web page, and with neither the click does nothing.
				override fun bannerClick(info: KindInfoBean, mPosition: Int, view: View) {
					//判断类型
					if (info.urlType != 0 && !info.url.isNullOrEmpty()) {
						//视频
						val mListVideo: ArrayList<DataInfoBean> = ArrayList()
						val mInfoVideo = DataInfoBean()
						mInfoVideo.url = info.url
						mListVideo.add(mInfoVideo)
						
						// The event describes a one-item list whose only entry carries the banner
						// url, marked as page 1 and the last page.
						val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
						event.listInfo = mListVideo
						event.entryType = 0
						event.isLocalVod = true
						event.userId = 0
						event.vodId = 0
						event.categoryId = 0
						event.positionInfo = 0
						event.eventType = ""
						event.pageNum = 1
						event.isLastPage = true
						VideoPlayFragmentActivity.newInstance(mContext, 0, event)
					} else if (!info.skipHtml.isNullOrEmpty()) {
						//跳转
						WebViewActivity.newInstance(mContext, info.skipHtml)
					}
				}
			}, true, 0, true, false, true, false)
		}
	}
	
	override fun error(errorInfo: String?) {
		BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
	}
}
