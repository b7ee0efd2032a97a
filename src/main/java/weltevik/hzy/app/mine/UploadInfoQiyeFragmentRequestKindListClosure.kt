/*
 * HTTP observer that fills the fragment's mListJingyfenleiInfo with the received category list.
 * When a TextView was given, it then calls the fragment's changeKind. Both success and error go
 * through BaseRequestUtil's common handlers, with the fragment as the BaseView.
 */
package weltevik.hzy.app.mine

import android.widget.TextView

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver

class UploadInfoQiyeFragmentRequestKindListClosure(private val fragment: UploadInfoQiyeFragment, private val isSingleSelect: Boolean, private val textView: TextView?, activity: BaseActivity)
    : HttpObserver<List<KindInfoBean>>(activity) {

    override fun next(t: BaseResponse<List<KindInfoBean>>) {
        // Runs before the data is checked, so the common success handling happens even when data
        // is null.
        BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoQiyeFragmentRequestKindListClosure.fragment as BaseView, null, 1)

        t.data?.let {
            fragment.mListJingyfenleiInfo.clear()
            fragment.mListJingyfenleiInfo.addAll(it as List<KindInfoBean>)

            // The name list is rebuilt only for single selection. Otherwise mListJingyfenlei keeps
            // its previous contents.
            if (isSingleSelect) {
                fragment.mListJingyfenlei.clear()
                for (item in fragment.mListJingyfenleiInfo) {
                    fragment.mListJingyfenlei.add(item.name)
                }
            }

            // A null textView only refreshes the cached lists, without opening the choice.
            if (textView != null) {
                fragment.changeKind(textView, isSingleSelect)
            }
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment as BaseView, errorInfo, null, 1)
    }
}
