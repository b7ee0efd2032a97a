/*
 * Takes the reply to a kind-list request for FabuShebeiShouhouActivity. It copies the returned
 * beans into the activity's mListShebeiInfo and their names into mListShebei, and errors go to
 * BaseRequestUtil.errorInfoCommon.
 */
package weltevik.hzy.app.publish

import android.widget.TextView

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class FabuShebeiShouhouActivityRequestKindListShebeiClosure(private val mActivity: FabuShebeiShouhouActivity, private val mTvKindPinpai: TextView?, baseActivity: BaseActivity) : HttpObserver<List<KindInfoBean>>(baseActivity) {

    override fun next(t: BaseResponse<List<KindInfoBean>>) {
        // Runs before the null check, so the shared success handling still happens when the reply
        // has no data.
        BaseRequestUtil.nextInfoCommon(mContext, mActivity, null, 1)
        if (t.data == null) {
            return
        }
        val list = t.data as List<KindInfoBean>
        mActivity.mListShebeiInfo.clear()
        mActivity.mListShebeiInfo.addAll(list)
        // Rebuilt from mListShebeiInfo, so the names line up with the beans by index. An empty
        // reply leaves both lists empty.
        mActivity.mListShebei.clear()
        for (info in mActivity.mListShebeiInfo) {
            mActivity.mListShebei.add(info.name)
        }
        if (mTvKindPinpai != null) {
            mActivity.changeKindShebei(mTvKindPinpai)
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, mActivity, errorInfo, null, 1)
    }
}
