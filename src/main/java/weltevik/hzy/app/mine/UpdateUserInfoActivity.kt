/*
 * Profile editor. On open it shows a loading state and requests the current user, and getUserInfo
 * fills the avatar, nickname, masked phone and birthday. Edits stay local until saved: the avatar
 * comes from PictureSelector after a storage permission check, the nickname from an input dialog,
 * and the birthday from a date picker. Saving checks the nickname, then either sends the update at
 * once or first uploads a newly picked local image to OSS and sends the returned file name, all
 * under one loading dialog. A successful save stores the name and avatar locally, posts an
 * UpdateUserInfoEvent and closes the screen.
 */
package weltevik.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.requestUserInfo
import hzy.app.networklibrary.util.setName
import hzy.app.networklibrary.util.setUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.common.InputContentDialogFragment
import weltevik.hzy.app.util.isNoLoginToLogin

/**
 * 编辑个人资料：头像、昵称
 * 保存时头像为本地图片则先上传，再调用 user/update_info
 */
class UpdateUserInfoActivity : AppBaseActivity() {

    companion object {
        private const val REQUEST_CODE_HEAD_ICON = 100

        fun newInstance(mContext: BaseActivity) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, UpdateUserInfoActivity::class.java))
            }
        }
    }

    //头像：网络地址或本地新选的图片路径
    private var headIcon = ""

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_update_user_info
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView() {
        val layoutHeader = findViewById<LayoutHeader>(R.id.layout_header)
        layoutHeader.setTitle("个人资料")
        layoutHeader.getFabiaoText().visibility = View.VISIBLE
        layoutHeader.getFabiaoText().text = "保存"
        layoutHeader.getFabiaoText().setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestSave()
        }

        //头像
        findViewById<LinearLayout>(R.id.touxiang_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector()
        }

        //昵称
        findViewById<LinearLayout>(R.id.nicheng_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openInputContentDialog(findViewById<TextViewApp>(R.id.nicheng_text))
        }

        //出生年月
        findViewById<LinearLayout>(R.id.shengri_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeDate(findViewById<TextViewApp>(R.id.shengri_text))
        }

        initData()
    }

    private fun initData() {
        // retry calls back into this method, so a failed load runs the whole request again.
        showEmptyLoading()
        requestUserInfo(mContext, this, getUserId(mContext))
    }

    override fun retry() {
        initData()
    }

    override fun getUserInfo(t: BaseResponse<PersonInfoBean>?, errorInfo: String?) {
        // A null response means the request failed; the shared error handler gets errorInfo and
        // the fields keep their current values.
        if (t == null) {
            BaseRequestUtil.errorInfoCommon(mContext, this, errorInfo, null)
            return
        }
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
        // A success without data still clears the loading state but leaves the fields unfilled.
        t.data?.let { initViewData(it) }
    }

    private fun initViewData(info: PersonInfoBean) {
        // A null server avatar becomes "", which requestSave treats as nothing to upload.
        headIcon = info.headIcon ?: ""
        findViewById<HeaderWithViewLayout>(R.id.header_view_layout).setHeadIcon(headIcon)
        findViewById<TextViewApp>(R.id.nicheng_text).text = info.nickname ?: ""
        findViewById<TextViewApp>(R.id.phone_text).text = AppUtil.hidePhone(info.account)
        findViewById<TextViewApp>(R.id.shengri_text).text = info.birthday ?: ""
    }

    //输入昵称
    private fun openInputContentDialog(textView: TextView) {
        // The current nickname is passed in, so editing starts from what is shown.
        val fragment = InputContentDialogFragment.newInstance(
                UpdateUserInfoActivity::class.java.name, "请输入昵称", textView.text.toString(), 16)
        fragment.mOnDismissListener = UpdateUserInfoActivityOpenInputContentDialogClosure(textView)
        fragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
    }

    //选择出生年月
    private fun changeDate(textView: TextView) {
        AppUtil.hideInput(mContext)
        val date = textView.text.toString()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val selectedDate = Calendar.getInstance()
        // The default selection is today minus 16 years. It is kept when the field is empty or its
        // text does not parse as yyyy-MM-dd, e.g. "abc".
        selectedDate.add(Calendar.YEAR, -16)
        if (!TextUtils.isEmpty(date)) {
            try {
                selectedDate.time = sdf.parse(date)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val startDate = Calendar.getInstance()
        // The earliest date is 1 January 1900, because Calendar months count from 0; the latest
        // date is now.
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        PickerDialogUtil.initTimePickView(mContext, UpdateUserInfoActivityChangeDateTimePickerViewClosure(sdf, textView),
                selectedDate, startDate, endDate, "选择出生年月").show()
    }

    //选择头像
    private fun initPictureSelector() {
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                // Inside the object, this refers to the BasePermission, hence the qualified
                // activity. This asks for one image, with camera allowed and no gif, crop or
                // compression, and the result returns to onActivityResult under
                // REQUEST_CODE_HEAD_ICON.
                PictureSelector.create(this@UpdateUserInfoActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .enableCrop(false)
                        .compress(false)
                        .forResult(REQUEST_CODE_HEAD_ICON)
            }

            override fun deniedAskPermission(name: String) {
                // Both denial cases show the same permission explanation dialog.
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the avatar request is handled, and a cancelled pick leaves the current avatar
        // unchanged.
        if (requestCode == REQUEST_CODE_HEAD_ICON && resultCode == Activity.RESULT_OK && data != null) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (!selectList.isNullOrEmpty()) {
                // The first item's local path is shown now and is uploaded only when the user
                // saves.
                headIcon = selectList[0].path
                findViewById<HeaderWithViewLayout>(R.id.header_view_layout).setHeadIcon(headIcon)
            }
        }
    }

    //保存：本地头像先上传
    private fun requestSave() {
        val nickname = findViewById<TextViewApp>(R.id.nicheng_text).text.toString().trim()
        // Checked before the loading dialog opens, so an empty name gives a toast and sends no
        // request.
        if (nickname.isEmpty()) {
            showToast("请输入昵称")
            return
        }
        mContext.showDialogLoading(true)
        // Either an empty value or one starting with "http" in any case skips the upload and is
        // sent unchanged. Anything else, such as a picked local path, is uploaded first.
        if (headIcon.isEmpty() || headIcon.startsWith("http", true)) {
            requestUpdateInfo(nickname)
            return
        }
        OSSUploadUtil.uploadOss(mContext, headIcon, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }

            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====$fileName=======filePath=======$filePath", this@UpdateUserInfoActivity)
                // The OSS callbacks switch to the UI thread before they touch headIcon, the views
                // or the loading dialog.
                runOnUiThread {
                    // Replaces the local path with the uploaded file name that requestUpdateInfo
                    // sends.
                    headIcon = fileName
                    requestUpdateInfo(nickname)
                }
            }

            // On upload failure the loading dialog closes here and requestUpdateInfo is never
            // called, so no update is sent.
            override fun onFail() {
                runOnUiThread {
                    mContext.showDialogLoading(false)
                    showToast("上传图片失败")
                }
            }
        })
    }

    private fun requestUpdateInfo(nickname: String) {
        // Sends the user id, the current headIcon and the trimmed nickname.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateUserInfo(getUserId(mContext), headIcon, nickname),
                mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UpdateUserInfoActivity, null, 1)
                // Shows the server's message if it has one, otherwise the default "保存成功".
                showToastCenterText(mContext, if (t.msg.isNullOrEmpty()) "保存成功" else t.msg)
                // The local name and avatar are updated only after the server accepts the change.
                // The event then carries this class name as its eventType.
                setName(mContext, nickname)
                setUrl(mContext, headIcon)
                EventBusUtil.post(UpdateUserInfoEvent().apply { eventType = UpdateUserInfoActivity::class.java.name })
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UpdateUserInfoActivity, errorInfo, null, 1)
            }
        })
    }
}
