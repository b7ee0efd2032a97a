/*
 * Submit handler that checks the form fields in a fixed order, stops at the first failure, and
 * then starts the photo upload. The visibility of each section decides whether its photos are
 * required, so hidden sections are skipped. The getContentIsEmpty checks return without showing a
 * toast from this method, while the other checks show a message first. uploadPhoto is called with
 * headIcon only when every check passes.
 */
package weltevik.hzy.app.publish

import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutPhotoUpload
import hzy.app.networklibrary.view.LayoutTextWithContentVertical
import weltevik.hzy.app.R

internal class FabuChangshangInfoFragmentInitViewInlinedWithLambda6(private val rootView: View, private val THIS: FabuChangshangInfoFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Kind is required only when its field is visible and the fragment's category list is
        // non-empty.
        if (rootView.findViewById<LayoutTextWithContentVertical>(R.id.kind_text).visibility == View.VISIBLE && !THIS.mListCategoryInfo.isEmpty() && rootView.findViewById<LayoutTextWithContentVertical>(R.id.kind_text).getContentIsEmpty(THIS.mContext)) {
            return
        }
        if (rootView.findViewById<LayoutTextWithContentVertical>(R.id.address_text).getContentIsEmpty(THIS.mContext)) {
            return
        }
        if (rootView.findViewById<EditTextApp>(R.id.content_edit_top).getText().isNullOrEmpty()) {
            showToast(THIS.mContext, "请输入介绍")
            return
        }
        if (rootView.findViewById<LinearLayout>(R.id.header_view_layout_parent_logo).visibility == View.VISIBLE && THIS.headIconLogo.isEmpty()) {
            showToast(THIS.mContext, "请上传厂商logo")
            return
        }
        if (rootView.findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE && THIS.headIconJust.isEmpty()) {
            showToast(THIS.mContext, "请上传身份证人像面")
            return
        }
        if (rootView.findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE && THIS.headIconBack.isEmpty()) {
            showToast(THIS.mContext, "请上传身份证国徽面")
            return
        }
        if (rootView.findViewById<LinearLayout>(R.id.jsz_layout).visibility == View.VISIBLE && THIS.headIconJustJsz.isEmpty()) {
            showToast(THIS.mContext, "请上传工作证照片/名片")
            return
        }
        // The second work-card image is needed only when the upload layout's guohui part is shown.
        if (rootView.findViewById<LinearLayout>(R.id.jsz_layout).visibility == View.VISIBLE && !rootView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).isHideGuohuiLayout() && THIS.headIconBackJsz.isEmpty()) {
            showToast(THIS.mContext, "请上传工作证照片/名片")
            return
        }
        // A currentRealImgListSize of 0 or less counts as no product image selected.
        if (rootView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE && rootView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) {
            showToast(THIS.mContext, "请上传产品图片")
            return
        }
        // Each product entry needs both a title and a photo, and one blank field in any entry
        // blocks submission.
        for (infoBean in THIS.mListChanpin) {
            if (infoBean.title.isNullOrEmpty() || infoBean.photo.isNullOrEmpty()) {
                showToast(THIS.mContext, "产品名称或图片不能为空")
                return
            }
        }
        if (rootView.findViewById<LayoutTextWithContentVertical>(R.id.lianxiren).getContentIsEmpty(THIS.mContext)) {
            return
        }
        if (rootView.findViewById<LayoutTextWithContentVertical>(R.id.lianxifangshi).getContentIsEmpty(THIS.mContext)) {
            return
        }
        // The upload chain continues from here, and nothing is sent if any check above returned.
        THIS.uploadPhoto(THIS.headIcon)
    }
}
