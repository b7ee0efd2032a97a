/*
 * HTTP observer for the kind list request. It turns a two-level response into the fragment's flat
 * category list, refills mListPinpai with the names in single-select mode, and calls changeKind
 * when a text view was given.
 */
package weltevik.hzy.app.publish

import android.widget.TextView
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class FabuChangshangInfoFragmentRequestKindListClosure(private val THIS: FabuChangshangInfoFragment, private val textView: TextView?, activity: BaseActivity) : HttpObserver<List<KindInfoBean>>(activity) {
    override fun next(t: BaseResponse<List<KindInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, THIS, null, 1)
        // A null data payload skips the whole rebuild and leaves the previous lists untouched.
        val list = t.getData() as List<KindInfoBean>?
        list?.let {
            // The list is cleared first so that repeated requests do not pile up duplicates.
            THIS.mListCategoryInfo.clear()
            // Flatten second-level kinds, keeping a reference to their parent
            for (infoItem in list) {
                // E.g. parent A with a1 and a2 plus parent B with b1 give three entries with
                // parentIds A, A and B; the parents themselves are not added.
                for (infoItemItem in infoItem.items) {
                    val kindInfoBean = KindInfoBean()
                    kindInfoBean.parentId = infoItem.id
                    kindInfoBean.parentName = infoItem.name
                    kindInfoBean.id = infoItemItem.id
                    kindInfoBean.name = infoItemItem.name
                    THIS.mListCategoryInfo.add(kindInfoBean)
                }
            }
            if (THIS.isSingleSelect) {
                THIS.mListPinpai.clear()
                for (kindInfoBean in THIS.mListCategoryInfo) {
                    THIS.mListPinpai.add(kindInfoBean.name)
                }
            }
            textView?.let { THIS.changeKind(textView) }
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, THIS, errorInfo, null, 1)
    }
}
