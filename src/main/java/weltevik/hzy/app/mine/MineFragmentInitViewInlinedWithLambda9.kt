/*
 * Handles a tap on the mine screen that fetches type-2 dictionary data and shows a
 * customer-service dialog from it. After a fast-click check it shows loading and sends the request
 * through the shared request helper. On success it stores the first entry's value in a global
 * constant and opens the dialog; failures go to the shared error handler.
 */
package weltevik.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil

internal class MineFragmentInitViewInlinedWithLambda9(val fragment: MineFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Repeated taps caught by the fast-click check return before the loading dialog or request
        // starts.
        if (AppUtil.isFastClick()) return
        fragment.mContext.showDialogLoading(true)
        val observable = BaseRequestUtil.getHttpApi().getDataInfo(2)
        BaseRequestUtil.requestApiList(
            observable,
            fragment.mContext,
            fragment,
            object : HttpObserver<List<KindInfoBean>>(fragment.mContext) {

                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                    // The common success handling runs before the data check, so it also runs when
                    // the list is null or empty.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        fragment as BaseView,
                        null,
                        1
                    )

                    @Suppress("UNCHECKED_CAST")
                    val data = t.data as List<KindInfoBean>?
                    if (!data.isNullOrEmpty()) {

                        //返回字典列表数据
                        Constant.KEFU_PHONE = data[0].value

                        KefuDialogFragment.newInstance().also {
                            //回调监听
                            it.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick(content: String) {
                                    // The dialog's confirm callback dials whatever string it
                                    // passes back.
                                    AppUtil.callPhoneToActivity(mContext, content)
                                }
                            }
                            //显示弹窗
                        }.show(mContext.supportFragmentManager, KefuDialogFragment::class.java.name)

                    }
                }

                override fun error(errorInfo: String?) {
                    // Errors go to the shared handler with the same context, view and trailing
                    // argument as the success path.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        fragment as BaseView,
                        errorInfo,
                        null,
                        1
                    )
                }

            }
        )
    }
}
