/*
 * Runs a publish form that collects an image grid, one extra single image, text fields, two dates,
 * a kind choice and an address, and then sends them in an add or an update request. Pressing
 * confirm checks the fields, and uploadPhoto then uploads the single image to OSS if it is still a
 * local path and starts the grid upload. The chain resumes in the PhotoSelectEvent handler, which
 * calls requestFabuPhoto once an event carries this activity's hashCode tag and request code 188.
 * The category and brand pickers use pairs of parallel lists that are fetched lazily and reused
 * until they are cleared. A nonzero objectId picks updateShebeiInfo over addShebeiInfo.
 */
package weltevik.hzy.app.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import hyz.app.gaodemaplibrary.SearchAddressActivity

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlin.text.startsWith

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.util.isNoLoginToLogin
import weltevik.hzy.app.video.VideoPlayFragmentActivity

/**
 * Screen state sits in the fields below, and the views are looked up by id each time they are
 * needed.
 */
class FabuShebeiActivity : AppBaseActivity() {
    /**
     * Taken from the "objectId" extra. Zero means a new entry sent through addShebeiInfo, and any
     * other value is sent as the first argument of updateShebeiInfo.
     */
    private var objectId: Int = 0
    private var entryType: Int = 0
    /**
     * Index into mListKind, so 0 or 1. It is sent as the kind argument, it chooses kindList(3) or
     * kindList(4) in requestKindListShebei, and it shows goumaishijian only when it is not 0.
     */
    private var optionKind: Int = 0
    /**
     * Picker position in mListShebei that the picker opens on. changeKind resets it to 0 when the
     * kind changes, because the list is then refetched.
     */
    private var optionShebei: Int = 0
    private val mListKind = ArrayList<String>()
    /**
     * Display strings for the picker. They are read by the same index as mListShebeiInfo, so the
     * two lists must stay the same length and order.
     */
    val mListShebei: ArrayList<String> = ArrayList()
    /**
     * Full entries behind mListShebei. When this list is empty, requestKindListShebei fetches
     * again instead of opening the picker.
     */
    val mListShebeiInfo: ArrayList<KindInfoBean> = ArrayList()
    /**
     * Id of the chosen mListShebeiInfo entry. It is 0 until something is picked and is reset to 0
     * on a kind change.
     */
    internal var categoryIdShebei: Int = 0
    /**
     * Brand display strings, read by the same index as mListPinpaiInfo.
     */
    val mListPinpai: ArrayList<String> = ArrayList()
    val mListPinpaiInfo: ArrayList<KindInfoBean> = ArrayList()
    private var optionPinpai: Int = 0
    /**
     * Id of the chosen mListPinpaiInfo entry, and 0 until one is picked.
     */
    internal var categoryIdPinpai: Int = 0
    /**
     * Address name, coordinates and region parts, set together by the SearchAddressEvent handler.
     */
    private var addressName: String = ""
    private var lat: Double = 0.0
    private var lng: Double = 0.0
    /**
     * Starts empty and is filled from getCityLocation in initView. It is passed to
     * SearchAddressActivity as the starting city.
     */
    internal var city: String = ""
    private var province: String = ""
    private var country: String = ""
    /**
     * Empty until the single-image picker returns a local path. After a successful OSS upload it
     * holds the returned fileName instead, and that value is what both requests send.
     */
    private var headIconWxCode: String = ""
    /**
     * Request code for the single-image picker. It is kept apart from 188, which the photo grid
     * uses, so onActivityResult can tell the two results apart.
     */
    internal var requestTypeHeadIcon: Int = 32
    /**
     * Set to photoBean.duration / 1000 with integer division, so 15400 becomes 15.
     */
    private var duration: Int = 0
    override fun getLayoutId(): Int {
        return R.layout.publish_activity_fabu_ershou_shebei
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so they are already set for anything the base
        // class runs during creation. A missing extra keeps the current value of 0.
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    /**
     * Runs on the main thread and overwrites all address fields at once. The label joins city,
     * area and name with no separators, so "A", "B" and "C" show as "ABC".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(events: SearchAddressEvent) {
        this.addressName = events.addressName
        this.lat = events.latitude
        this.lng = events.longitude
        this.province = events.addressProvince
        this.city = events.addressCity
        this.country = events.addressArea
        findViewById<TextViewApp>(R.id.address_text).text = city + country + addressName
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        // The location lookup is used only when no address event has already set city.
        if (city.isEmpty()) {
            city = getCityLocation(getMContext())
        }
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("发布")
        // On finger-up this clears the current focus and opens the keyboard for content_edit_top.
        // It returns false so the touch is not consumed and still reaches the layout.
        findViewById<FrameLayout>(R.id.content_edit_layout).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    getMContext().window.decorView.clearFocus()
                    //////打开键盘
                    EditTextUtil.showSoft(getMContext(), findViewById<EditTextApp>(R.id.content_edit_top))
                }
                return false
            }
        })
        // Each click handler first checks AppUtil.isFastClick and returns early on a repeated tap,
        // so a double tap opens only one picker or request.
        findViewById<LayoutTextWithContent>(R.id.kind_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                changeKind(findViewById<LayoutTextWithContent>(R.id.kind_text).getContentText())
            }

        })
        // Index 0 matches the first entry that changeKind puts into mListKind, so the label and
        // the picker start in agreement.
        optionKind = 0
        findViewById<LayoutTextWithContent>(R.id.kind_text).setContentStr("新设备")
        // Passing the label makes requestKindListShebei open the picker, either right away from
        // cached lists or once a fetch finishes.
        findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).setOnClickListener { if (!AppUtil.isFastClick()) requestKindListShebei(findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).getContentText()) }
        // Hidden at first because optionKind starts at 0. changeKind shows it for any other kind.
        findViewById<LayoutTextWithContent>(R.id.goumaishijian).visibility = View.GONE
        findViewById<LayoutTextWithContent>(R.id.goumaishijian).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                changeDate(findViewById<LayoutTextWithContent>(R.id.goumaishijian).getContentText())
            }

        })
        findViewById<LayoutTextWithContent>(R.id.shangshishijian).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                changeDate(findViewById<LayoutTextWithContent>(R.id.shangshishijian).getContentText())
            }

        })
        findViewById<LinearLayout>(R.id.address_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The activity's hashCode string is passed as a tag, the same tag that the
                // PhotoSelectEvent handler compares against.
                SearchAddressActivity.newInstance(getMContext(), city, getMContext().hashCode().toString())
            }

        })
        // 188 is the request code that onActivityResult and the PhotoSelectEvent handler match for
        // this grid. 9 is the same image limit that onActivityResult sets back for images.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(getMContext(), 9, 188, findViewById(R.id.photo_num_tip_text), AppUtil.getDisplayW(), 4)
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setClickListener(object : LayoutPhotoSelect.ClickListener {
            // Previews a local video by wrapping the one path pair in a one-item list, with
            // isLocalVod set and the paging marked as the last page.
            override fun clickOpenVideoAct(photoPath: String, videoPath: String) {
                val data = DataInfoBean()
                data.photo = photoPath
                data.url = videoPath
                val dataList = ArrayList<DataInfoBean>()
                dataList.add(data)
                val vodRequestParamsEvent = VideoPlayFragmentActivity.VodRequestParamsEvent()
                vodRequestParamsEvent.listInfo = dataList
                vodRequestParamsEvent.entryType = 0
                vodRequestParamsEvent.isLocalVod = true
                vodRequestParamsEvent.userId = 0
                vodRequestParamsEvent.vodId = 0
                vodRequestParamsEvent.categoryId = 0
                vodRequestParamsEvent.positionInfo = 0
                vodRequestParamsEvent.eventType = ""
                vodRequestParamsEvent.pageNum = 1
                vodRequestParamsEvent.isLastPage = true
                VideoPlayFragmentActivity.newInstance(getMContext(), 0, vodRequestParamsEvent)
            }

            override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {

            }

        })
        // The counter starts at 0/500 to match the 500-character input filter set on the next
        // line.
        findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/500"
        AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.content_edit_top), 500)
        findViewById<EditTextApp>(R.id.content_edit_top).addTextChangedListener(object : TextWatcher {
            // The filter stops typing at 500, so reaching 500 shows the toast. The counter is then
            // rebuilt from the edit text's current length, for example "37/500".
            override fun afterTextChanged(sb: Editable?) {
                if (sb != null) {
                    if (sb.length >= 500) {
                        getMContext().showToast("最多输入500字")
                    }
                }
                findViewById<TextViewApp>(R.id.content_num_tip_text).text = "${findViewById<EditTextApp>(R.id.content_edit_top).text.length}/500"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The checks run in order and only the first failing one is reported. With no
                // photos and an empty name, only the photo tip is shown. The purchase date is
                // checked only while it is visible, that is for kind 1.
                val tip = when {
                    (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getCurrentRealImgListSize() <= 0) -> {
                        "请上传设备参考图片"
                    }
                    (findViewById<LayoutTextWithContent>(R.id.shebeimingcheng_text).getContentTextStr().isEmpty()) -> {
                        "请输入${findViewById<LayoutTextWithContent>(R.id.shebeimingcheng_text).getTitleText().getText()}"
                    }
                    (findViewById<LayoutTextWithContent>(R.id.shenchanchangjia).getContentTextStr().isEmpty()) -> {
                        "请输入${findViewById<LayoutTextWithContent>(R.id.shenchanchangjia).getTitleText().getText()}"
                    }
                    (findViewById<LayoutTextWithContent>(R.id.jixiepinpai).getContentTextStr().isEmpty()) -> {
                        "请输入${findViewById<LayoutTextWithContent>(R.id.jixiepinpai).getTitleText().getText()}"
                    }
                    (findViewById<LayoutTextWithContent>(R.id.shangshishijian).getContentTextStr().isEmpty()) -> {
                        "请选择${findViewById<LayoutTextWithContent>(R.id.shangshishijian).getTitleText().getText()}"
                    }
                    ((findViewById<LayoutTextWithContent>(R.id.goumaishijian).visibility == View.VISIBLE) && findViewById<LayoutTextWithContent>(R.id.goumaishijian).getContentTextStr().isEmpty()) -> {
                        "请选择${findViewById<LayoutTextWithContent>(R.id.goumaishijian).getTitleText().getText()}"
                    }
                    (findViewById<EditTextApp>(R.id.content_edit_top).text.isNullOrEmpty()) -> {
                        "请输入${findViewById<TextViewApp>(R.id.title_tip_text).getText()}"
                    }
                    (findViewById<LayoutTextWithContent>(R.id.lianxirenxingming).getContentTextStr().isEmpty()) -> {
                        "请输入联系人姓名"
                    }
                    (findViewById<LayoutTextWithContent>(R.id.lianxifangshi).getContentTextStr().isEmpty()) -> {
                        // This check shows its own toast and returns from the whole click handler,
                        // so the upload is never started.
                        getMContext().showToast("请输入手机号")
                        return
                    }
                    else -> {
                        null
                    }
                }
                // A null tip means every check passed. Only then does the upload chain begin,
                // starting from the single image's current value.
                if (!tip.isNullOrEmpty()) {
                    getMContext().showToast(tip)
                } else {
                    uploadPhoto(headIconWxCode)
                }
            }

        })
        // The single-image view is set up before initData starts the list fetches.
        initClickPhoto()
        initData()
    }

    /**
     * Shows the default image and makes a tap start the single-image picker with
     * requestTypeHeadIcon, so the result lands in the matching onActivityResult branch.
     */
    private fun initClickPhoto() {
        findViewById<ImageView>(R.id.header_view_layout).setImageURLRound(R.drawable.default_add_img)
        findViewById<ImageView>(R.id.header_view_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                initPictureSelector(requestTypeHeadIcon)
            }
        })
    }

    private fun initPictureSelector(requestCode: Int) {
        // The gallery opens only after both storage permissions are granted. Both kinds of denial
        // show the same permission dialog.
        StringUtil.requestPermissions(getMContext(), object : BasePermission {
            override fun grantPermission(permissionName: String) {
                // 进入相册
                PictureSelector.create(getMContext() as Activity)
                    .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style) // 主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                    .imageSpanCount(3) // 每行显示个数 int
                    .selectionMode(PictureConfig.SINGLE) // 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true) // 是否可预览图片 true or false
                    .isCamera(false) // 是否显示拍照按钮 ture or false
                    .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                    .enableCrop(false) // 是否裁剪 true or false
                    .isGif(false) // 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)  // 裁剪框是否可拖拽 true or false
                    .showCropFrame(true) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(false) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .compress(false) // 是否压缩 true or false
                    .synOrAsy(true) //同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// //小于100kb的图片不压缩
                    .forResult(requestCode)
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(getMContext() as Activity, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(getMContext() as Activity, getString(R.string.duxie_quxian_jujue_tip_text))
            }

        }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
    }

    /**
     * Shows the loading dialog and then picks one of three paths. An empty value goes straight to
     * the grid upload. A value not starting with "http" (case-insensitive) is uploaded to OSS
     * first. A value already starting with it goes straight to the grid upload. Only the OSS
     * failure path hides the dialog here.
     */
    private fun uploadPhoto(imageUrl: String) {
        getMContext().showDialogLoading(true)
        if (imageUrl.isNullOrEmpty()) {
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(getMContext())
        } else if (!imageUrl.startsWith("http", true)) {
            OSSUploadUtil.uploadOss(getMContext() as Activity, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName" + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@FabuShebeiActivity)
                    // The uploaded fileName replaces the local path before the grid upload starts,
                    // so requestFabuPhoto sends the uploaded name.
                    headIconWxCode = fileName
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(getMContext())
                }

                override fun onUploading(current: Int, currentSize: String, totalSize: String) {

                }

                // Stops the chain: the dialog is hidden, a toast is shown, and the grid upload is
                // not started.
                override fun onFail() {
                    LogUtil.show("========" + Thread.currentThread().name, this@FabuShebeiActivity)
                    getMContext().showDialogLoading(false)
                    getMContext().showToast("上传图片失败")
                }

            })
        } else {
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(getMContext())
        }
    }

    private fun initData() {
        // Both fetches pass null, so neither shows a loading dialog nor opens a picker. They only
        // fill the lists ahead of time.
        requestKindListPinpai(null)
        requestKindListShebei(null)
        requestData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data intent returns before resultCode is checked, so a cancel that sends no
        // intent changes nothing.
        if (data == null) {
            return
        }
        if (resultCode == RESULT_OK) {
            // Matches the 188 given to the photo grid in initView.
            if (requestCode == 188) {
                val result: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                val allPhotoList = ArrayList<PhotoListBean>()
                // Each item sets the grid's video flag and limit again, so the last item decides
                // them. An image followed by a video leaves the video flag on and the limit at 1.
                // Items whose type contains neither "video" nor "image" are dropped.
                for (localMedia in result) {
                    //筛选video
                    if (localMedia.pictureType.contains("video", true)) {
                        val videoPath = localMedia.path
                        val photoBean = PhotoListBean()
                        photoBean.photoPath = videoPath
                        photoBean.videoPath = videoPath
                        photoBean.duration = AppUtil.getLocalVideoDuration(videoPath)
                        photoBean.isVideo = true
                        duration = (photoBean.duration / 1000)
                        allPhotoList.add(photoBean)
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setVod(true)
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setSELECT_LIMIT_NUM(1)
                    } else if (localMedia.pictureType.contains("image", true)) {
                        val imgPath = localMedia.path
                        val photoBean = PhotoListBean()
                        photoBean.photoPath = imgPath
                        photoBean.isVideo = false
                        allPhotoList.add(photoBean)
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setVod(false)
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setSELECT_LIMIT_NUM(9)
                    }
                }
                // The whole new list is handed to the grid together with the tip view that holds
                // its count.
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(getMContext(), allPhotoList, findViewById(R.id.photo_num_tip_text))
            } else if (requestCode == requestTypeHeadIcon) {
                val result = PictureSelector.obtainMultipleResult(data)
                // The picker runs in single mode, so index 0 is the only result. This stores the
                // local path that uploadPhoto will later upload.
                headIconWxCode = result.get(0).path
                findViewById<ImageView>(R.id.header_view_layout).setImageURLRound(headIconWxCode, AppUtil.dp2px(0f + 6))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(events: PhotoSelectEvent) {
        // Both the tag and the code must match, so events meant for other screens or other grids
        // do not start a submission.
        if (getMContext().hashCode().toString() == events.eventType && events.requestCode == 188) {
            requestFabuPhoto()
        }
    }

    private fun requestFabuPhoto() {
        // Shows the dialog again, since this step can be reached without going through
        // uploadPhoto's OSS branch.
        getMContext().showDialogLoading(true)
        // The add and update calls take the same arguments in the same order, except that update
        // puts objectId first. Any edit to one argument list must be made in the other as well.
        BaseRequestUtil.requestApiString(
                if (objectId != 0) {
                    BaseRequestUtil.httpApi.updateShebeiInfo(
                            objectId, getUserId(getMContext()), optionKind,
                            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getPhoto(),
                            findViewById<LayoutTextWithContent>(R.id.shebeimingcheng_text).getContentTextStr(),
                            findViewById<LayoutTextWithContent>(R.id.shenchanchangjia).getContentTextStr(),
                            findViewById<LayoutTextWithContent>(R.id.jixiepinpai).getContentTextStr(),
                            if (findViewById<LayoutTextWithContent>(R.id.shangshishijian).getContentTextStr().isNullOrEmpty()) null else "${findViewById<LayoutTextWithContent>(R.id.shangshishijian).getContentTextStr()} 00:00:00",
                            if (findViewById<LayoutTextWithContent>(R.id.goumaishijian).getContentTextStr().isNullOrEmpty()) null else "${findViewById<LayoutTextWithContent>(R.id.goumaishijian).getContentTextStr()} 00:00:00",
                            if (findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).getContentTextStr().isNullOrEmpty()) null else findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).getContentTextStr(),
                            findViewById<EditTextApp>(R.id.content_edit_top).getText().toString(),
                            findViewById<LayoutTextWithContent>(R.id.lianxirenxingming).getContentTextStr(),
                            findViewById<LayoutTextWithContent>(R.id.lianxifangshi).getContentTextStr(),
                            findViewById<LayoutTextWithContent>(R.id.youxiang_text).getContentTextStr(),
                            findViewById<LayoutTextWithContent>(R.id.weixin_text).getContentTextStr(),
                            headIconWxCode,
                            if (findViewById<LayoutTextWithContent>(R.id.cankaojia_text).getContentTextStr().isEmpty()) null else findViewById<LayoutTextWithContent>(R.id.cankaojia_text).getContentTextStr(),
                    )
                } else {
                    BaseRequestUtil.httpApi.addShebeiInfo(
                            getUserId(getMContext()), optionKind,
                            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getPhoto(),
                            findViewById<LayoutTextWithContent>(R.id.shebeimingcheng_text).getContentTextStr(),
                            findViewById<LayoutTextWithContent>(R.id.shenchanchangjia).getContentTextStr(),
                            findViewById<LayoutTextWithContent>(R.id.jixiepinpai).getContentTextStr(),
                            if (findViewById<LayoutTextWithContent>(R.id.shangshishijian).getContentTextStr().isNullOrEmpty()) null else "${findViewById<LayoutTextWithContent>(R.id.shangshishijian).getContentTextStr()} 00:00:00",
                            if (findViewById<LayoutTextWithContent>(R.id.goumaishijian).getContentTextStr().isNullOrEmpty()) null else "${findViewById<LayoutTextWithContent>(R.id.goumaishijian).getContentTextStr()} 00:00:00",
                            if (findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).getContentTextStr().isNullOrEmpty()) null else findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).getContentTextStr(),
                            findViewById<EditTextApp>(R.id.content_edit_top).getText().toString(),
                            findViewById<LayoutTextWithContent>(R.id.lianxirenxingming).getContentTextStr(),
                            findViewById<LayoutTextWithContent>(R.id.lianxifangshi).getContentTextStr(),
                            findViewById<LayoutTextWithContent>(R.id.youxiang_text).getContentTextStr(),
                            findViewById<LayoutTextWithContent>(R.id.weixin_text).getContentTextStr(),
                            headIconWxCode,
                            if (findViewById<LayoutTextWithContent>(R.id.cankaojia_text).getContentTextStr().isEmpty()) null else findViewById<LayoutTextWithContent>(R.id.cankaojia_text).getContentTextStr(),
                    )
                }, getMContext(), this, object : HttpObserver<String>(getMContext()) {
            // On success this runs the common success handling, shows the server message, posts a
            // PublishSuccessEvent with type 0 and opens MainActivity.
            override fun next(info: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@FabuShebeiActivity, null, 1)
                getMContext().showToastCenterText(info.msg)
                val event = FabuPhotoVodActivity.PublishSuccessEvent()
                event.type = 0
                EventBusUtil.post(event)
                MainActivity.newInstance(getMContext())
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@FabuShebeiActivity, errorInfo, null, 1)
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The two kind entries are added only on the first call, so repeated calls do not duplicate
     * them. The picker opens on the current optionKind.
     */
    private fun changeKind(textView: TextView) {
        AppUtil.hideInput(getMContext() as Activity)
        if (mListKind.isEmpty()) {
            mListKind.add("新设备")
            mListKind.add("二手设备")
        }
        PickerDialogUtil.initStringPickerView(getMContext(), optionKind, mListKind, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, option4, v ->
            textView.text = mListKind.get(options1)
            // A different kind clears the cached list and resets the index and id.
            // requestKindListShebei fetches only when that list is empty, so this forces the list
            // for the new kind to be loaded.
            if (optionKind != options1) {
                mListShebei.clear()
                mListShebeiInfo.clear()
                optionShebei = 0
                categoryIdShebei = 0
            }
            optionKind = options1
            if (optionKind == 0) {
                findViewById<LayoutTextWithContent>(R.id.goumaishijian).visibility = View.GONE
            } else {
                findViewById<LayoutTextWithContent>(R.id.goumaishijian).visibility = View.VISIBLE
            }
            // Null means a silent refetch that opens no picker. When the kind did not change, the
            // lists are still cached and this does nothing.
            requestKindListShebei(null)
        }, "选择设备分类", R.color.black).show()
    }


    /**
     * With no loaded entries it shows a toast and opens no picker. A pick stores both the position
     * and that entry's id, read from the parallel info list.
     */
    fun changeKindShebei(textView: TextView) {
        AppUtil.hideInput(getMContext() as Activity)
        if (mListShebeiInfo.isEmpty()) {
            getMContext().showToast("暂无类型")
            return
        }
        PickerDialogUtil.initStringPickerView(getMContext(), optionShebei, mListShebei, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, option4, v ->
            textView.text = mListShebei.get(options1)
            optionShebei = options1
            categoryIdShebei = mListShebeiInfo.get(optionShebei).id
        }, "选择${findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).getTitleText().getText()}", R.color.black).show()
    }

    /**
     * Fetches only while the cached list is empty. With a label, a loading dialog is shown and the
     * label goes to the response handler. With a cached list and a label, the picker opens at
     * once. kindList gets 3 when optionKind is 0 and 4 otherwise.
     */
    private fun requestKindListShebei(textView: TextView?) {
        if (mListShebeiInfo.isEmpty()) {
            if (textView != null) {
                getMContext().showDialogLoading(true)
            }
            BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.kindList(
                    if (optionKind == 0) {
                        3
                    } else {
                        4
                    }), getMContext(), this, FabuShebeiActivityRequestKindListShebeiClosure(this, textView, getMContext()))
        } else {
            if (textView != null) {
                changeKindShebei(textView)
            }
        }
    }

    /**
     * Brand picker: it stores the position and the id in the same way as changeKindShebei. The
     * brand list does not depend on the kind.
     */
    fun changeKindPinpai(textView: TextView) {
        AppUtil.hideInput(getMContext() as Activity)
        if (mListPinpaiInfo.isEmpty()) {
            getMContext().showToast("暂无品牌")
            return
        }
        PickerDialogUtil.initStringPickerView(getMContext(), optionPinpai, mListPinpai, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, option4, v ->
            textView.text = mListPinpai.get(options1)
            optionPinpai = options1
            categoryIdPinpai = mListPinpaiInfo.get(optionPinpai).id
        }, "选择品牌", R.color.black).show()
    }

    /**
     * Same cache-or-fetch rule as requestKindListShebei, but always with kindList(1).
     */
    private fun requestKindListPinpai(textView: TextView?) {
        if (mListPinpaiInfo.isEmpty()) {
            if (textView != null) {
                getMContext().showDialogLoading(true)
            }
            BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.kindList(
                    1), getMContext(), this, FabuShebeiActivityRequestKindListPinpaiClosure(this, textView, getMContext()))
        } else {
            if (textView != null) {
                changeKindPinpai(textView)
            }
        }
    }

    /**
     * The picker opens on the date already in the label, or on today if the label is empty. The
     * text must be empty or in yyyy-MM-dd form, because SimpleDateFormat.parse throws
     * ParseException otherwise. The allowed range runs from January 1, 1900 (Calendar months count
     * from 0) to the current moment.
     */
    private fun changeDate(textView: TextView) {
        AppUtil.hideInput(getMContext() as Activity)
        val time = textView.text.toString()
        val selectedDate = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (!TextUtils.isEmpty(time)) {
            selectedDate.time = dateFormat.parse(time) //时间对象
        }
        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        // The same dateFormat goes to the result handler along with the label, so both the parse
        // here and the handler use one pattern.
        PickerDialogUtil.initTimePickView(
                getMContext(),
                FabuShebeiActivityChangeDateTimePickerViewClosure(dateFormat, textView),
                selectedDate, startDate, endDate, "选择时间").show()
    }

    private fun requestData() {

    }

    companion object {
        /**
         * Returns without opening the screen when isNoLoginToLogin returns false. The extra keys
         * must match the ones read in onCreate, and the default objectId of 0 opens the screen in
         * add mode.
         */
        fun newInstance(mContext: BaseActivity, entryType: Int = 0, objectId: Int = 0) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            val intent = Intent(mContext, FabuShebeiActivity::class.java)
            intent.putExtra("entryType", entryType)
            intent.putExtra("objectId", objectId)
            mContext.startActivity(intent)
        }
    }
}
