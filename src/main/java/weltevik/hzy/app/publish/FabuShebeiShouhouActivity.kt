/*
 * Runs a form screen that publishes a new record or, when a nonzero objectId is passed, updates an
 * existing one through addShouhou or updateShouhou. initView wires the pickers, text counters,
 * address search, photo grid and single-image picker, then initData preloads both category lists
 * and the price. Pressing confirm validates the fields in a fixed order and calls uploadPhoto,
 * which first sends a chosen local image to OSS and then asks LayoutPhotoSelect to upload the
 * grid. The request itself is built only in the PhotoSelectEvent handler, and only for an event
 * tagged with this activity's hash code string and request code 188. Picker indexes, category ids,
 * address fields, price and headIconWxCode are shared state that the request reads at that moment.
 */
package weltevik.hzy.app.publish

import android.Manifest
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
import cn.luck.picture.lib.config.PictureMimeType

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
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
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

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.util.isNoLoginToLogin
import weltevik.hzy.app.video.VideoPlayFragmentActivity

/**
 * 发布设备售后
 */
class FabuShebeiShouhouActivity : AppBaseActivity() {

    companion object {

        /**
         * Starts the screen only when isNoLoginToLogin returns true; otherwise it returns without
         * starting anything. objectId defaults to 0, and 0 later selects the add request rather
         * than the update.
         */
        fun newInstance(mContext: BaseActivity, entryType: Int, objectId: Int = 0) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }

            mContext.startActivity(
                Intent(mContext, FabuShebeiShouhouActivity::class.java).putExtra("entryType", entryType).putExtra("objectId", objectId)
            )
        }

        //维修
        const val ENTRY_TYPE_WEIXIU = 0

    }


    /**
     * Nonzero makes requestFabuPhoto call updateShouhou with this id as the first argument; zero
     * makes it call addShouhou.
     */
    private var objectId = 0

    private var entryType = 0

    //类型
    private var optionKind = 0
    /**
     * optionShebei and optionPinpai hold the index last picked in their pickers. Each is passed
     * back as the picker's initial position and used to look up the matching bean for the category
     * id.
     */
    private var optionShebei = 0
    private var optionPinpai = 0

    /**
     * Filled lazily with two fixed labels on the first changeKind call. A label's position is the
     * value stored in optionKind, so index 0 equals ENTRY_TYPE_WEIXIU.
     */
    private val mListKind = ArrayList<String>()
    /**
     * mListShebei holds display names and mListShebeiInfo the matching beans. The picker index
     * into the names is used directly as the index into the beans, so both lists must keep the
     * same length and order.
     */
    internal val mListShebei = ArrayList<String>()
    internal val mListShebeiInfo = ArrayList<KindInfoBean>()
    /**
     * mListPinpai and mListPinpaiInfo follow the same rule: both are indexed by the same picker
     * position, so they must stay aligned.
     */
    internal val mListPinpai = ArrayList<String>()
    internal val mListPinpaiInfo = ArrayList<KindInfoBean>()

    /**
     * Set from a picked video as its duration value divided by 1000 with integer truncation, so
     * 12500 becomes 12.
     */
    private var duration = 0


    override fun getLayoutId(): Int {
        return R.layout.publish_activity_fabu_shebei_info
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so these fields already hold the intent
        // values if the base onCreate goes on to build the view.
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    /**
     * lat, lng, addressName, province and country are written only by the SearchAddressEvent
     * handler, so they keep their empty or 0.0 defaults until an address is chosen.
     */
    private var lat = 0.0
    private var lng = 0.0
    private var addressName = ""
    /**
     * city is also seeded from getCityLocation in initView when empty. It is passed to the address
     * search, and a chosen address overwrites it.
     */
    internal var city = ""
    private var province = ""
    private var country = ""
    /**
     * Starts at 5.0 and is shown at once. requestPriceData may replace it, and requestFabuPhoto
     * sends whatever value it holds at submit time.
     */
    private var price = 5.0

    /**
     * Receives the address search result on the main thread and stores its parts. The label shows
     * city, area and address name joined with no separator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        addressName = event.getAddressName()
        lat = event.getLatitude()
        lng = event.getLongitude()
        province = event.getAddressProvince()
        city = event.getAddressCity()
        country = event.getAddressArea()
        findViewById<TextViewApp>(R.id.address_text).setText("$city$country$addressName")
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Wires every control and sets the default kind and text counters, then ends with initData so
     * that the lists and price load after the views are ready.
     */
    override fun initView() {
        // Seeds city so the address search starts from the located city when no address has been
        // chosen yet.
        if (city.isEmpty()) {
            city = getCityLocation(mContext)
        }

        findViewById<LayoutHeader>(R.id.layout_header).apply {
            setTitle("发布")
        }

        // Releasing a touch anywhere in the frame around the first edit box clears the current
        // focus and opens the keyboard on content_edit_top. Returning false lets the touch
        // continue to the other handlers.
        findViewById<FrameLayout>(R.id.content_edit_layout).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent?): Boolean {
                if (event!!.getAction() == MotionEvent.ACTION_UP) { // 获得焦点
                    mContext.getWindow().decorView.clearFocus()
                    EditTextUtil.showSoft(mContext, findViewById<EditTextApp>(R.id.content_edit_top))
                }
                return false
            }
        })

        // Does the same for the second frame, targeting content_edit2.
        findViewById<FrameLayout>(R.id.content_edit_layout2).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent?): Boolean {
                if (event!!.getAction() == MotionEvent.ACTION_UP) { // 获得焦点
                    mContext.getWindow().decorView.clearFocus()
                    EditTextUtil.showSoft(mContext, findViewById<EditTextApp>(R.id.content_edit2))
                }
                return false
            }
        })

        // Opens the kind picker. isFastClick drops rapid repeat taps so that no second dialog
        // stacks on the first.
        findViewById<LayoutTextWithContent>(R.id.kind_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                changeKind(findViewById<LayoutTextWithContent>(R.id.kind_text).getContentText())
            }
        })
        // Starts in kind 0 so that optionKind and the shown label agree before the user picks
        // anything.
        optionKind = ENTRY_TYPE_WEIXIU
        findViewById<LayoutTextWithContent>(R.id.kind_text).setContentStr("设备维修")

        // On the first tap the device list is fetched with a loading dialog, and the picker opens
        // from the result. Later taps open the picker straight away from the cached lists.
        findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                requestKindListShebei(findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).getContentText())
            }
        })

        findViewById<LayoutTextWithContent>(R.id.goumaishijian).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                changeDate(findViewById<LayoutTextWithContent>(R.id.goumaishijian).getContentText())
            }
        })

        // Passes the current city and this activity's hash code string as the tag for the address
        // search.
        findViewById<LinearLayout>(R.id.address_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                SearchAddressActivity.newInstance(mContext, city, mContext.hashCode().toString())
            }
        })

        // Limits the grid to 9 items and gives it request code 188, the same code that
        // onActivityResult and the PhotoSelectEvent handler match against.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(
            mContext, 9, 188,
            findViewById<TextViewApp>(R.id.photo_num_tip_text),
            AppUtil.getDisplayW(), 4
        )
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setClickListener(object : LayoutPhotoSelect.ClickListener {
            override fun deleteInfo(item: PhotoListBean) {
                super.deleteInfo(item)
            }

            // Plays a local grid video by wrapping it in a one-item list marked as a local video.
            // The paging values say page 1 is also the last page.
            override fun clickOpenVideoAct(photo: String, url: String) {
                val info = DataInfoBean()
                info.setPhoto(photo)
                info.setUrl(url)
                val listInfo = ArrayList<DataInfoBean>()
                listInfo.add(info)
                val param = VideoPlayFragmentActivity.VodRequestParamsEvent()
                param.listInfo = listInfo
                param.entryType = 0
                param.isLocalVod = true
                param.userId = 0
                param.vodId = 0
                param.categoryId = 0
                param.positionInfo = 0
                param.eventType = ""
                param.pageNum = 1
                param.isLastPage = true
                VideoPlayFragmentActivity.newInstance(mContext, 0, param)
            }

            override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {

            }
        })

        // Starts the counter at 0/500, and the input filter is given a limit of 500. After each
        // change the watcher toasts once the length reaches 500 and rewrites the counter from the
        // field, so 37 characters shows 37/500.
        findViewById<TextViewApp>(R.id.content_num_tip_text).setText("0/500")
        AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.content_edit_top), 500)
        findViewById<EditTextApp>(R.id.content_edit_top).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length >= 500) {
                    mContext.showToast("最多输入500字")
                }

                findViewById<TextViewApp>(R.id.content_num_tip_text).setText("${findViewById<EditTextApp>(R.id.content_edit_top).getText().length}/500")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Applies the same 500-character limit, toast and counter to the second text box.
        findViewById<TextViewApp>(R.id.content_num_tip_text2).setText("0/500")
        AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.content_edit2), 500)
        findViewById<EditTextApp>(R.id.content_edit2).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length >= 500) {
                    mContext.showToast("最多输入500字")
                }

                findViewById<TextViewApp>(R.id.content_num_tip_text2).setText("${findViewById<EditTextApp>(R.id.content_edit2).getText().length}/500")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Runs the checks in a fixed order and shows a toast only for the first empty field. When
        // every check passes, it hands the single-image path to uploadPhoto.
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The device field is required only while it is visible and its list has loaded,
                // so an empty server list never blocks submission. The prompts use the current
                // titles, which changeKind switches between two sets.
                val tip = if (findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).getVisibility() == View.VISIBLE && !mListShebeiInfo.isEmpty() && findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).getContentTextStr().isEmpty()) {
                    "请选择${findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).getTitleText().getText()}"
                } else if (findViewById<LayoutTextWithContent>(R.id.jixiepinpai).getContentTextStr().isEmpty()) {
                    "请输入${findViewById<LayoutTextWithContent>(R.id.jixiepinpai).getTitleText().getText()}"
                } else if (findViewById<LayoutTextWithContent>(R.id.goumaishijian).getContentTextStr().isEmpty()) {
                    "请选择${findViewById<LayoutTextWithContent>(R.id.goumaishijian).getTitleText().getText()}"
                } else if (findViewById<EditTextApp>(R.id.content_edit_top).getText().toString().isEmpty()) {
                    "请输入${findViewById<TextViewApp>(R.id.title_tip_text).getText()}"
                } else if (findViewById<EditTextApp>(R.id.content_edit2).getText().toString().isEmpty()) {
                    "请输入${findViewById<TextViewApp>(R.id.title_tip_text2).getText()}"
                } else if (findViewById<LayoutTextWithContent>(R.id.lianxirenxingming).getContentTextStr().isEmpty()) {
                    "请输入联系人姓名"
                } else if (findViewById<LayoutTextWithContent>(R.id.lianxifangshi).getContentTextStr().isEmpty()) {
                    "请输入联系方式"
                } else if (findViewById<LayoutTextWithContent>(R.id.weixiudizhi).getContentTextStr().isEmpty()) {
                    "请输入维修地址"
                } else {
                    // Returning here skips the toast, because the upload chain reports its own
                    // progress and failures.
                    uploadPhoto(headIconWxCode)
                    return
                }

                mContext.showToast(tip)
            }
        })
        //发布图片
        initClickPhoto()

        // Shows the default price right away; requestPriceData may overwrite it later.
        findViewById<TextViewApp>(R.id.shoufei_money_tip_text).setText(AppUtil.formatPriceWithRmb(price, true))
        // Toggles the selected state. At submit, selected is sent as 1 and unselected as 0.
        findViewById<TextViewApp>(R.id.shoufei_tip_select_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<TextViewApp>(R.id.shoufei_tip_select_text).setSelected(!findViewById<TextViewApp>(R.id.shoufei_tip_select_text).isSelected())
            }
        })

        initData()
    }

    //普通照片
    private var headIconWxCode = ""
    /**
     * requestTypeHeadIcon is the request code 32 for the single-image picker, kept distinct from
     * the 188 used by the grid. headIconWxCode holds a local path after picking and the uploaded
     * file name after a successful OSS upload.
     */
    internal var requestTypeHeadIcon = 32
    private fun initClickPhoto() {
        // Shows the default add image until a picture is chosen.
        findViewById<ImageView>(R.id.header_view_layout).setImageURLRound(R.drawable.default_add_img)

        findViewById<ImageView>(R.id.header_view_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                initPictureSelector(requestTypeHeadIcon)
            }
        })
    }

    /**
     * Asks for the storage read and write permissions first. Only when they are granted does it
     * open the gallery, for a single image with no camera, GIF, crop or compression, and the
     * result comes back through onActivityResult under requestCode. Both denial paths show the
     * same dialog.
     */
    private fun initPictureSelector(requestCode: Int) {
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permissionName: String) {
                PictureSelector.create(mContext)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .selectionMode(1) // 单选
                    .previewImage(true)
                    .imageSpanCount(3)
                    .isCamera(false)
                    .isGif(false)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .compress(false)
                    .synOrAsy(true)
                    .minimumCompressSize(100)
                    .forResult(requestCode)
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }


    /**
     * 上传图片
     */

    private fun uploadPhoto(strImgUrl: String) {
        // The loading dialog opened here is closed in this method only on OSS failure; on the
        // success path it stays open for the later steps.
        mContext.showDialogLoading(true)

        // An empty path means no single image was chosen. A path starting with "http", ignoring
        // case, counts as already uploaded. Both skip OSS and go straight to the grid upload.
        if (strImgUrl.isEmpty() || strImgUrl.startsWith("http", true)) {
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext)
            return
        }

        // Uploads the local file into Constant.DIR_IMG. The grid upload starts only from the
        // callbacks, so a failed image stops the whole submission.
        OSSUploadUtil.uploadOss(mContext, strImgUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().getName()}", this@FabuShebeiShouhouActivity)

                // Replaces the local path with the returned file name before the grid upload, so
                // the request later sends that name.
                headIconWxCode = fileName
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext)
            }

            // Closes the loading dialog and shows a toast, ending the chain with nothing
            // submitted.
            override fun onFail() {
                LogUtil.show("========${Thread.currentThread().getName()}", this@FabuShebeiShouhouActivity)
                mContext.showDialogLoading(false)
                mContext.showToast("上传图片失败")

            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }
        })


    }



    /**
     * Passing null preloads both category lists silently, with no loading dialog and no picker,
     * and then loads the price.
     */
    private fun initData() {
        requestKindListPinpai(null)
        requestKindListShebei(null)
        requestData()
    }

    private fun requestData() {
        requestPriceData()
    }

    /**
     * 获取  价格
     */
    private fun requestPriceData() {
        // Requests data info with argument 1 and uses only the first item's value. Null or empty
        // text gives 0.0, and "5.5" gives 5.5. An empty list or an error leaves the current price
        // as it is.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().getDataInfo(1),
            mContext, this,
            object : HttpObserver<List<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                    val list = t.getData()
                    if (list != null && !list.isEmpty()) {
                        val str = list.get(0).getValue()
                        price = if (str.isNullOrEmpty()) 0.0 else str.toDouble()
                        findViewById<TextViewApp>(R.id.shoufei_money_tip_text).setText(AppUtil.formatPriceWithRmb(price, true))

                    }
                }

                override fun error(errorInfo: String?) {
                }
            }
        )
    }

    /**
     * Cancelled picks and results with no data are ignored for both request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null || resultCode != RESULT_OK) {
            return
        }

        // Each picked video or image becomes a PhotoListBean, and other types are skipped. A video
        // switches the grid to video mode with a limit of 1, and an image switches it to picture
        // mode with a limit of 9, so the last item processed sets the mode.
        if (requestCode == 188) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            val listData = ArrayList<PhotoListBean>()
            for (item in selectList) {
                if (item.pictureType.contains("video", true)) {
                    val videoPath = item.path
                    val info = PhotoListBean()
                    info.setPhotoPath(videoPath)
                    info.setVideoPath(videoPath)
                    info.setDuration(AppUtil.getLocalVideoDuration(videoPath))
                    info.setVideo(true)
                    // A duration value of 12500 stores 12, because integer division drops the
                    // remainder.
                    duration = (info.getDuration() / 1000).toInt()
                    listData.add(info)
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setVod(true)
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setSELECT_LIMIT_NUM(1)
                } else if (item.pictureType.contains("image", true)) {
                    val info = PhotoListBean()
                    info.setPhotoPath(item.path)
                    info.setVideo(false)
                    listData.add(info)
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setVod(false)
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setSELECT_LIMIT_NUM(9)
                }
            }

            // Passes the built list and the count label to the grid.
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(
                mContext,
                listData,
                findViewById<TextViewApp>(R.id.photo_num_tip_text)
            )


        } else if (requestCode == requestTypeHeadIcon) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            // Takes the first selected path as the local image. uploadPhoto later sends it to OSS,
            // and the preview is drawn with 6dp rounded corners.
            headIconWxCode = selectList.get(0).path
            findViewById<ImageView>(R.id.header_view_layout).setImageURLRound(headIconWxCode, AppUtil.dp2px(6f))

        }

    }

    /**
     * Acts only when the event type equals this activity's hash code string and the request code
     * is 188, so events from other screens or pickers are ignored. A match sends the form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        if (mContext.hashCode().toString() == event.getEventType() && event.getRequestCode() == 188) {
            requestFabuPhoto()
        }
    }

    /**
     * Shows a loading dialog and builds the request from the current field values, then sends it.
     * The add and update calls take the same arguments, and update adds objectId in front.
     */
    private fun requestFabuPhoto() {
        mContext.showDialogLoading(true)

        val apiObserver: Observable<BaseResponse<String>>
        // A nonzero objectId means an existing record is being edited.
        if (objectId != 0) {
            apiObserver = BaseRequestUtil.getHttpApi().updateShouhou(
                objectId, getUserId(mContext),
                optionKind,
                categoryIdShebei,
                findViewById<LayoutTextWithContent>(R.id.jixiepinpai).getContentTextStr(),
                if (findViewById<LayoutTextWithContent>(R.id.goumaishijian).getContentTextStr().isNullOrEmpty()) null else findViewById<LayoutTextWithContent>(R.id.goumaishijian).getContentTextStr() + " 00:00:00",
                findViewById<EditTextApp>(R.id.content_edit_top).getText().toString(),
                findViewById<EditTextApp>(R.id.content_edit2).getText().toString(),
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getPhoto(),
                findViewById<LayoutTextWithContent>(R.id.lianxirenxingming).getContentTextStr(),
                findViewById<LayoutTextWithContent>(R.id.lianxifangshi).getContentTextStr(),
                findViewById<LayoutTextWithContent>(R.id.weixiudizhi).getContentTextStr(),
                findViewById<LayoutTextWithContent>(R.id.weixin_text).getContentTextStr(),
                headIconWxCode,
                findViewById<LayoutTextWithContent>(R.id.youxiang_text).getContentTextStr(),
                if (findViewById<TextViewApp>(R.id.shoufei_tip_select_text).isSelected()) 1 else 0,
                price
            )
        } else {
            apiObserver = BaseRequestUtil.getHttpApi().addShouhou(
                getUserId(mContext),
                optionKind,
                categoryIdShebei,
                findViewById<LayoutTextWithContent>(R.id.jixiepinpai).getContentTextStr(),
                if (findViewById<LayoutTextWithContent>(R.id.goumaishijian).getContentTextStr().isNullOrEmpty()) null else findViewById<LayoutTextWithContent>(R.id.goumaishijian).getContentTextStr() + " 00:00:00",
                findViewById<EditTextApp>(R.id.content_edit_top).getText().toString(),
                findViewById<EditTextApp>(R.id.content_edit2).getText().toString(),
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getPhoto(),
                findViewById<LayoutTextWithContent>(R.id.lianxirenxingming).getContentTextStr(),
                findViewById<LayoutTextWithContent>(R.id.lianxifangshi).getContentTextStr(),
                findViewById<LayoutTextWithContent>(R.id.weixiudizhi).getContentTextStr(),
                findViewById<LayoutTextWithContent>(R.id.weixin_text).getContentTextStr(),
                headIconWxCode,
                findViewById<LayoutTextWithContent>(R.id.youxiang_text).getContentTextStr(),
                if (findViewById<TextViewApp>(R.id.shoufei_tip_select_text).isSelected()) 1 else 0,
                price
            )
        }

        // On success it runs the common success handling, shows the server message, posts
        // PublishSuccessEvent with type 0 and opens MainActivity. On error it passes the message
        // to the common error handler.
        BaseRequestUtil.requestApiString(
            apiObserver,
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FabuShebeiShouhouActivity, null, 1)

                    //成功提示
                    mContext.showToastCenterText(t.getMsg())
                    EventBusUtil.post(FabuPhotoVodActivity.PublishSuccessEvent().apply { type = 0 })
                    MainActivity.newInstance(mContext)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FabuShebeiShouhouActivity, errorInfo, null, 1)
                }
            }
        )
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * 选择数据
     */

    private fun changeKind(textView: TextView) {
        // Hides the keyboard, then opens a picker starting at optionKind. A pick stores the index
        // and switches the field titles, which also changes the confirm prompts and the device
        // picker title.
        AppUtil.hideInput(mContext)

        if (mListKind.isEmpty()) {
            mListKind.add("设备维修")
            mListKind.add("设备升级改造")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionKind, mListKind, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(i: Int, i1: Int, i2: Int, position: Int, view: View?) {
                textView.setText(mListKind.get(i))
                optionKind = i
                // Index 0 restores the titles for the first kind. Any other index uses the second
                // set, including a different address title.
                if (optionKind == ENTRY_TYPE_WEIXIU) {
                    findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).getTitleText().setText("维修设备")
                    findViewById<TextViewApp>(R.id.title_tip_text).setText("故障描述")
                    findViewById<TextViewApp>(R.id.title_tip_text2).setText("故障详情")
                    findViewById<LayoutTextWithContent>(R.id.weixiudizhi).getTitleText().setText("维修地址")
                } else {
                    findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).getTitleText().setText("设备升级改造")
                    findViewById<TextViewApp>(R.id.title_tip_text).setText("升级改造描述")
                    findViewById<TextViewApp>(R.id.title_tip_text2).setText("升级改造详情")
                    findViewById<LayoutTextWithContent>(R.id.weixiudizhi).getTitleText().setText("设备地址")
                }

            }
        }, "选择分类", R.color.black).show()
    }

    /**
     * Shows a toast and stops when no devices are loaded. A pick stores its index and takes
     * categoryIdShebei from the bean at that index, so picking index 2 uses the id of
     * mListShebeiInfo[2].
     */
    internal fun changeKindShebei(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListShebeiInfo.isEmpty()) {
            mContext.showToast("暂无设备")
            return
        }
        PickerDialogUtil.initStringPickerView(mContext, optionShebei, mListShebei, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(i: Int, i1: Int, i2: Int, position: Int, view: View?) {
                textView.setText(mListShebei.get(i))
                optionShebei = i
                val bean = mListShebeiInfo.get(optionShebei)
                categoryIdShebei = bean.getId()

            }
        }, "选择${findViewById<LayoutTextWithContent>(R.id.weixiushebei_sjgz).getTitleText().getText()}", R.color.black).show()
    }

    /**
     * 类型 0====分类
     */
    private fun requestKindListShebei(textView: TextView?) {
        // Fetches kind list 0 only while the cache is empty. A non-null textView adds a loading
        // dialog and is handed to the closure along with the activity. With a filled cache, a tap
        // opens the picker directly, and a null textView does nothing.
        if (mListShebeiInfo.isEmpty()) {
            if (textView != null) {
                mContext.showDialogLoading(true)
            }
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().kindList(0),
                mContext, this,
                FabuShebeiShouhouActivityRequestKindListShebeiClosure(this, textView, mContext)
            )
        } else {
            if (textView != null) {
                changeKindShebei(textView)
            }
        }
    }

    /**
     * Shows a toast and stops when no brands are loaded. A pick stores its index and takes
     * categoryIdPinpai from the bean at the same position.
     */
    internal fun changeKindPinpai(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListPinpaiInfo.isEmpty()) {
            mContext.showToast("暂无品牌")
            return
        }
        PickerDialogUtil.initStringPickerView(mContext, optionPinpai, mListPinpai, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(i: Int, i1: Int, i2: Int, position: Int, view: View?) {
                textView.setText(mListPinpai.get(i))
                optionPinpai = i
                val bean = mListPinpaiInfo.get(optionPinpai)
                categoryIdPinpai = bean.getId()

            }
        }, "选择品牌", R.color.black).show()
    }

    /**
     * 类型 1====品牌
     */
    private fun requestKindListPinpai(textView: TextView?) {
        // Loads kind list 1 in the same cache-first way as the device list: a silent preload for
        // null, and a loading dialog and closure for a tap.
        if (mListPinpaiInfo.isEmpty()) {
            if (textView != null) {
                mContext.showDialogLoading(true)
            }
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().kindList(1),
                mContext, this,
                FabuShebeiShouhouActivityRequestKindListPinpaiClosure(this, textView, mContext)
            )
        } else {
            if (textView != null) {
                changeKindPinpai(textView)
            }
        }
    }

    /**
     * 分类
     */
    internal var categoryIdShebei = 0

    /**
     * 品牌
     */
    internal var categoryIdPinpai = 0

    /**
     * Opens the date picker at the date already in the field, parsed as yyyy-MM-dd, or at the
     * current time when the field is empty. endDate is taken at the moment of the call, so dates
     * after now cannot be chosen.
     */
    private fun changeDate(textView: TextView) {
        AppUtil.hideInput(mContext)
        val strTime = textView.getText().toString()
        val selectedDate = Calendar.getInstance()//系统当前时间
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (!TextUtils.isEmpty(strTime)) {
            val date = df.parse(strTime)
            selectedDate.setTime(date)
        }

        //起始时间
        val startDate = Calendar.getInstance()
        // Calendar months start at 0, so month index 0 here is January.
        startDate.set(1900, 0, 1)

        //结束时间
        val endDate = Calendar.getInstance()

        // The closure receives the same formatter and the field, so dates are read and shown in
        // one pattern.
        PickerDialogUtil.initTimePickView(
            mContext,
            FabuShebeiShouhouActivityChangeDateTimePickerViewClosure(df, textView),
            selectedDate,
            startDate,
            endDate,
            "选择购买时间"
        ).show()
    }


}
