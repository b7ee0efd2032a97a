/*
 * Builds API clients and subscribes request observables on behalf of an activity. Each requestApi
 * method returns early when isUserApi is false. Otherwise, and only when a view is present, it
 * observes on the Android main thread, subscribes the given HttpObserver and adds the subscription
 * to mContext.subscription. errorInfoCommon and nextInfoCommon are the shared end-of-request
 * steps: each stops refresh and load-more, hides the loading dialog and, for request type 0,
 * switches the view's empty state.
 */
package hzy.app.networklibrary.base

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.util.showToast

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

object BaseRequestUtil {
    //用于控制是否需要网络请求
    private var isUserApi: Boolean = true

    //获取默认请求网络Api
    fun getHttpApi(): API {
        return HttpClient.create()
    }

    // 属性写法（调用处用 BaseRequestUtil.httpApi）
    val httpApi: API @JvmName("httpApiValue") get() = getHttpApi()

    //获取特定请求网络Api
    fun getHttpInstanceApi(httpMessage: HttpClientInstance.IHttpMessage): API {
        return HttpClientInstance().create(httpMessage)
    }

    /**
     * The observer is cast to a Subscriber of the out-projected response type, because the
     * projected parameter cannot be subscribed directly. The cast is unchecked since generics are
     * erased at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    fun requestApiEntity(api: Observable<out BaseResponse<out BaseDataBean>>, mContext: BaseActivity, baseView: BaseView?, httpObserver: HttpObserver<out BaseDataBean>) {
        // When isUserApi is false the request is dropped silently and no observer callback ever
        // fires.
        if (!isUserApi) {
            return
        }
        // With a null baseView nothing is subscribed, so the observable never runs through this
        // path.
        if (baseView != null) {
            mContext.subscription.add(api
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver as Subscriber<in BaseResponse<out BaseDataBean>>))
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun requestApiPageList(api: Observable<out BaseResponse<out BasePageInfoBean<out BaseDataBean?>>>, mContext: BaseActivity, baseView: BaseView?, httpObserver: HttpObserver<out BasePageInfoBean<out BaseDataBean?>>) {
        if (!isUserApi) {
            return
        }
        if (baseView != null) {
            mContext.subscription.add(api
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver as Subscriber<in BaseResponse<out BasePageInfoBean<out BaseDataBean?>>>))
        }
    }

    /**
     * The types match exactly here, so no cast is needed.
     */
    fun requestApiString(api: Observable<BaseResponse<String>>, mContext: BaseActivity, baseView: BaseView?, httpObserver: HttpObserver<String>) {
        if (!isUserApi) {
            return
        }
        if (baseView != null) {
            mContext.subscription.add(api
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver))
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun requestApiList(api: Observable<out BaseResponse<out List<out BaseDataBean?>>>, mContext: BaseActivity, baseView: BaseView?, httpObserver: HttpObserver<out List<out BaseDataBean?>>) {
        if (!isUserApi) {
            return
        }
        if (baseView != null) {
            mContext.subscription.add(api
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver as Subscriber<in BaseResponse<out List<out BaseDataBean?>>>))
        }
    }

    /**
     * Passing false to finishRefresh and finishLoadmore ends both in a failed state. Request type
     * 0 also shows the fail view, while other values leave the page's empty state untouched.
     */
    fun errorInfoCommon(mContext: BaseActivity, baseView: BaseView, error: String?, srl: SmartRefreshLayout?, requestEntryType: Int = 0, isShowToast: Boolean = true) {
        srl?.finishRefresh(false)
        srl?.finishLoadmore(false)
        //关闭加载dialog
        mContext.showDialogLoading(false)
        if (requestEntryType == 0) {
            baseView.showEmptyFailView(error)
        }
        // A toast appears only when isShowToast is true, the empty-loading view is hidden and
        // error is non-empty. For example, an error of "" shows nothing.
        if (isShowToast && !baseView.emptyLoadingIsVisible()) {
            error?.let {
                if (it.isNotEmpty()) {
                    showToast(mContext, it)
                }
            }
        }
    }

    /**
     * Success counterpart of errorInfoCommon: both are finished as successful, and type 0 shows
     * the content view.
     */
    fun nextInfoCommon(mContext: BaseActivity, baseView: BaseView, srl: SmartRefreshLayout?, requestEntryType: Int = 0) {
        srl?.finishRefresh(true)
        srl?.finishLoadmore(true)
        //关闭加载dialog
        mContext.showDialogLoading(false)
        if (requestEntryType == 0) {
            baseView.showEmptyContentView()
        }
    }

}
