/*
 * One form serves both feedback and reports: text up to MAX_LENGTH characters plus up to MAX_PHOTO
 * images, sent through the fankui API. Submitting with images first uploads them through
 * LayoutPhotoSelect. The upload result arrives as a PhotoSelectEvent, and only then is the request
 * sent with the returned picture string. Without images the request goes out at once with an empty
 * picture string. In report mode the object type and id are written into the submitted text
 * itself.
 */
package weltevik.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import cn.luck.picture.lib.PictureSelector

import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.util.isNoLoginToLogin

/**
 * 意见反馈 / 举报（feedback/create：内容 + 图片）
 */
class YijianfankuiActivity : AppBaseActivity() {

    companion object {
        /**
         * Shared by the photo picker result in onActivityResult and the upload event filter in
         * eventInfo, so both must keep using this constant.
         */
        private const val REQUEST_CODE_PHOTO = 188
        private const val MAX_LENGTH = 500
        private const val MAX_PHOTO = 4

        /**
         * @param isJubao 是否为举报
         * @param objectId 被举报对象的id
         * @param objectType 被举报对象的类型（0：评论）
         */
        fun newInstance(mContext: BaseActivity, isJubao: Boolean = false, objectId: Int = 0, objectType: Int = 0) {
            // Nothing is started unless isNoLoginToLogin returns true.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, YijianfankuiActivity::class.java)
                        .putExtra("isJubao", isJubao)
                        .putExtra("objectId", objectId)
                        .putExtra("objectType", objectType))
            }
        }
    }

    private var isJubao = false
    private var objectId = 0
    private var objectType = 0

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_yijianfankui
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are copied before super.onCreate. Each read falls back to the field's current
        // value (false, 0, 0) when the extra is missing.
        isJubao = intent.getBooleanExtra("isJubao", isJubao)
        objectId = intent.getIntExtra("objectId", objectId)
        objectType = intent.getIntExtra("objectType", objectType)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(if (isJubao) "举报" else "意见反馈")
        val contentEdit = findViewById<EditTextApp>(R.id.content_edit)
        contentEdit.hint = if (isJubao) "请输入举报原因" else "请输入您的意见或建议"
        AppUtil.setInputFilterEmoji(contentEdit, MAX_LENGTH)
        // Initial counter text, e.g. "0/500". afterTextChanged keeps it updated.
        findViewById<TextViewApp>(R.id.content_num_text).text = "0/$MAX_LENGTH"
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Counts the current length of the edited text, e.g. 37 characters gives "37/500";
                // a null Editable shows 0.
                findViewById<TextViewApp>(R.id.content_num_text).text = "${s?.length ?: 0}/$MAX_LENGTH"
            }
        })

        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(
                mContext, MAX_PHOTO, REQUEST_CODE_PHOTO, findViewById<TextViewApp>(R.id.photo_num_text), AppUtil.getDisplayW(), 4)

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // A click is dropped when isFastClick reports true, so one tap burst sends at most one
            // submit.
            if (AppUtil.isFastClick()) return@setOnClickListener
            submit()
        }
    }

    private fun submit() {
        // The text is trimmed, so input made only of spaces counts as empty and shows the same
        // prompt as the hint.
        val content = findViewById<EditTextApp>(R.id.content_edit).text.toString().trim()
        if (content.isEmpty()) {
            showToast(if (isJubao) "请输入举报原因" else "请输入您的意见或建议")
            return
        }
        AppUtil.hideInput(mContext)
        val layoutPhotoSelect = findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
        if (layoutPhotoSelect.getCurrentRealImgListSize() > 0) {
            //先上传图片，上传完成后在 eventInfo(PhotoSelectEvent) 里提交
            layoutPhotoSelect.requestUploadPhoto(mContext)
        } else {
            // With no images, the feedback is sent right away with an empty picture string.
            requestFankui("")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Events are matched by this activity's hashCode string and REQUEST_CODE_PHOTO, so uploads
        // started from other screens do not trigger a submit here. A null photo becomes "".
        if (mContext.hashCode().toString() == event.eventType && event.requestCode == REQUEST_CODE_PHOTO) {
            requestFankui(event.photo ?: "")
        }
    }

    private fun requestFankui(picture: String) {
        // The text is read again from the field rather than passed in, so edits made while images
        // upload are included.
        val inputContent = findViewById<EditTextApp>(R.id.content_edit).text.toString().trim()
        //举报时在内容前注明被举报的对象
        val content = if (isJubao) "【举报】对象类型：$objectType，对象ID：$objectId\n$inputContent" else inputContent
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().fankui(content, picture),
                mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@YijianfankuiActivity, null, 1)
                // The server message is shown if present, otherwise "提交成功". The screen then
                // closes.
                showToastCenterText(mContext, if (t.msg.isNullOrEmpty()) "提交成功" else t.msg)
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@YijianfankuiActivity, errorInfo, null, 1)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this picker request with non-null data is handled. Each
        // selected item's path becomes a PhotoListBean, and the whole list goes to the photo
        // layout and its count label.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            val photoList = ArrayList<PhotoListBean>()
            selectList.forEach {
                val bean = PhotoListBean()
                bean.photoPath = it.path
                photoList.add(bean)
            }
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, photoList,
                    findViewById<TextViewApp>(R.id.photo_num_text))
        }
    }
}
