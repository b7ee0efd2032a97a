/*
 * Collects and submits a certification profile: personal and ID details, address, fields of work,
 * related photos, ID-card and work-card images, contact data, a WeChat QR image and a fee setting.
 * Once the fragment is visible, it loads the current price and the user's saved record, then fills
 * the form from that record. On submit, uploadInfo validates the form. It then uploads the QR
 * image to OSS if it is a local file and starts the ID-card upload. Each later stage runs from
 * eventInfo when a PhotoSelectEvent tagged with this fragment's hashCode arrives: ID card, then
 * work card, then related photos, then requestUpdateInfo. Address picks are kept in shared index,
 * id and name fields that showChoose and initAddressOption write and requestUpdateInfo reads.
 */
package weltevik.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutPhotoUpload
import hzy.app.networklibrary.view.LayoutTextWithContentVertical
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.mine_fragment_upload_info.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.common.AppTipDialogFragment

/**
 * Picker results come back through onActivityResult keyed by request code, so the codes 1, 2, 188,
 * 30, 31 and 32 used here must stay distinct.
 */
class UploadInfoFragment : BaseFragment() {
    /**
     * Returns root_layout from the inflated view, which needs mView to exist before it is called.
     */
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    companion object {
        /**
         * entryType defaults to 0 and travels in the arguments Bundle, so it survives fragment
         * recreation.
         */
        fun newInstance(entryType: Int = 0): UploadInfoFragment {
            return UploadInfoFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                }
            }
        }
    }

    var isConfirmUpdate = false
    private var entryType = 0

    /**
     * getInt returns 0 when the key is absent, matching the newInstance default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    /**
     * Stays 0 until initViewData sees a saved record with a nonzero id; requestUpdateInfo uses it
     * to choose between the update call and the add call.
     */
    private var gongcsId = 0
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Lazy loading: the root layout is built the first time the fragment becomes visible, but only
     * after the view has been initialised.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot())
                initRootLayout()
        }
    }

    /**
     * super.onCreateView is expected to leave the inflated view in mView; a fragment that is
     * already visible initialises its root at once instead of waiting for setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_upload_info
    }

    /**
     * initAddressOption gets the current district name so the address picker can later open at
     * that district.
     */
    override fun initView(mView: View) {
        initAddressOption(getDistrictLocation(mContext));
        (mView.findViewById(R.id.layout_photo_select) as LayoutPhotoSelect).initData(
                mContext, 4, 188, null, AppUtil.getDisplayW(), 4, R.drawable.default_add_img, this
        )
        // Cell size for the QR image, one quarter of the usable width. With a density of 3 and a
        // 1080 px screen, dp345 = 36 and dp230 = 6, so dpBoderW = 30 and margin = 1080 - 36 - 30 =
        // 1014.
        val dp345 = StringUtil.dp2px(12f)
        val dp230 = StringUtil.dp2px(2f)
        val dpBoderW = dp345 - dp230
        val margin = AppUtil.getDisplayW() - dp345 - dpBoderW;
        // Continuing the example, 1014 / 4 is about 253, and minus 6 gives about 247 px for both
        // width and height of header_view_layout.
        val photoWh = margin / 4 - dp230
        viewSetLayoutParamsWh(
                mView.findViewById(R.id.header_view_layout), photoWh, photoWh
        )
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).initData(
                mContext, R.drawable.sfrz_zm, R.drawable.sfrz_fm, this
        )
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).getRenxiangmianTipText().text = "上传身份证人像面"
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).getGuohuimianTipText().text = "上传身份证国徽面"
        // The work-card upload view gets its own request codes, 30 and 31, so its picker results
        // are not confused with the ID card's codes 1 and 2.
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).initData(
                mContext, R.drawable.rz_yyzz, R.drawable.rz_yyzz, this, requestTypeJustJsz, requestTypeBackJsz
        )
        mView.findViewById<TextViewApp>(R.id.jsz_tip_text).text = "工作证照片/名片"
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).getRenxiangmianTipText().text = "上传工作证照片/名片"
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).getGuohuimianTipText().text = "上传工作证照片/名片"
        // With the back half hidden, uploadInfo only requires the front work-card image.
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).hideGuohuiLayout()
        initClickPhoto()
        mView.findViewById<LayoutTextWithContentVertical>(R.id.chushengnianyue).setOnClickListener(
                UploadInfoFragmentInitViewInlinedWithLambda1(mView, this)
        )
        mView.findViewById<LayoutTextWithContentVertical>(R.id.address_text).setOnClickListener(
                UploadInfoFragmentInitViewInlinedWithLambda2(mView, this)
        )
        // Shows the default price of 5.0 until requestPriceData replaces it.
        mView.findViewById<TextViewApp>(R.id.shoufei_price_text).text = AppUtil.formatPriceWithRmb(price, true)
        mView.findViewById<LinearLayout>(R.id.shoufei_layout).setOnClickListener(
                UploadInfoFragmentInitViewClosure1x3(mView)
        )
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "上传认证"
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(
                UploadInfoFragmentInitViewInlinedWithLambda3(mView, this)
        )

    }

    /**
     * Checks fields in screen order and stops at the first failure. Image sections are checked
     * only while their containers are VISIBLE. weixin_text and youxiang_text are not checked.
     */
    fun uploadInfo() {
        if (mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming_text).getContentIsEmpty(mContext))
            return
        if (mView.findViewById<LayoutTextWithContentVertical>(R.id.shenfenzhenghao).getContentIsEmpty(mContext))
            return
        // The ID-card front and back are required only while shenfenzheng_layout is shown; each
        // missing side gets its own toast.
        if (mView.findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE &&
                headIconJust.isEmpty()) {
            showToast(mContext, "请上传身份证人像面")
            return
        }

        if (mView.findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE &&
                headIconBack.isEmpty()) {
            showToast(mContext, "请上传身份证国徽面")
            return
        }

        if (mView.findViewById<LayoutTextWithContentVertical>(R.id.address_text).getContentIsEmpty(mContext))
            return
        if (mView.findViewById<LayoutTextWithContentVertical>(R.id.lingyu_text).getContentIsEmpty(mContext))
            return
        if (mView.findViewById<LayoutTextWithContentVertical>(R.id.shanchang_lingyu_text).getContentIsEmpty(mContext))
            return

        // getCurrentRealImgListSize counts the related photos; at least one is required while
        // yyzz_layout is visible.
        if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE &&
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getCurrentRealImgListSize() <= 0) {
            showToast(mContext, "请上传相关图片")
            return
        }

        if (mView.findViewById<LayoutTextWithContentVertical>(R.id.gerenjianjie_text).getContentIsEmpty(mContext))
            return
        if (mView.findViewById<LayoutTextWithContentVertical>(R.id.gongzuodanwei_text).getContentIsEmpty(mContext))
            return
        if (mView.findViewById<LinearLayout>(R.id.jsz_layout).visibility == View.VISIBLE &&
                headIconJustJsz.isEmpty()) {
            showToast(mContext, "请上传工作证照片/名片")
            return
        }

        // Skipped while the back half is hidden, which initView arranges.
        if (mView.findViewById<LinearLayout>(R.id.jsz_layout).visibility == View.VISIBLE &&
                !mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).isHideGuohuiLayout() &&
                headIconBackJsz.isEmpty()) {
            showToast(mContext, "请上传工作证照片/名片")
            return
        }


        if (mView.findViewById<LayoutTextWithContentVertical>(R.id.lianxifangshi).getContentIsEmpty(mContext))
            return
        // Validation passed, so the upload chain starts with the WeChat QR image; every later step
        // is driven from uploadPhoto and eventInfo.
        uploadPhoto(headIconWxCode)
    }

    /**
     * The four card image fields hold either a value loaded from the server record or a local path
     * set in onActivityResult, and an empty string means none.
     */
    private var headIconJust = ""
    private var headIconBack = ""
    private var headIconJustJsz = ""
    private var headIconBackJsz = ""
    /**
     * A value starting with http is passed through unchanged, while a local path is replaced by
     * the OSS file name after upload; whatever it holds is sent in requestUpdateInfo.
     */
    internal var headIconWxCode = ""//微信二维码

    /**
     * These three codes must differ from 1, 2 and 188, because onActivityResult and eventInfo
     * dispatch on the request code alone.
     */
    private var requestTypeJustJsz = 30//工作证照片/名片 正面类型
    private var requestTypeBackJsz = 31//工作证照片/名片 反面类型
    internal var requestTypeHeadIcon = 32//微信二维码

    /**
     * Indices into the OptionData area lists, used as the picker's initial selection.
     * initAddressOption sets them on a worker thread and showChoose overwrites them after each
     * pick.
     */
    internal var option1 = 0 //所在省的索引
    internal var option2 = 0 //所在市的索引
    internal var option3 = 0 //所在区的索引
    /**
     * Area ids for the selected province, city and district, paired with option1 to option3.
     */
    internal var option1Id = ""
    internal var option2Id = ""
    internal var option3Id = ""


    /**
     * Opens a date picker for the field in textView and reformats the chosen date with dataFormate
     * through the closure object.
     */
    fun changeDate(textView: TextView) {
        AppUtil.hideInput(mContext)
        val data = textView.text.toString()
        val startDate = Calendar.getInstance()
        // Without existing text, startDate is today's date moved back 16 years.
        startDate.add(Calendar.YEAR, -16)//排除16岁
        val dataFormate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (!TextUtils.isEmpty(data)) {
            // Existing text replaces that value; text not in yyyy-MM-dd form makes parse throw.
            startDate.setTime(dataFormate.parse(data))
        }
        val startDate1 = Calendar.getInstance()
        // Calendar months start at 0, so this value is January 1 of 1900.
        startDate1.set(1900, 0, 1)
        val defaultDate = Calendar.getInstance()
        // defaultDate is today's date moved back 10 years.
        defaultDate.add(Calendar.YEAR, -10)
        PickerDialogUtil.initTimePickView(mContext, UploadInfoFragmentChangeDateTimePickerViewClosure(dataFormate, textView), startDate, startDate1, defaultDate,
                "选择出生年月"
        ).show()
    }

    /**
     * initData and retry both show the empty-state loading view before the same requestData, so a
     * failed load can be retried through the same path.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * Fee sent with every submission; keeps 5.0 unless the price request returns data.
     */
    private var price = 5.0 //收费
    /**
     * Reads the first KindInfoBean from getDataInfo(0) as the fee. An empty list leaves price
     * unchanged.
     */
    private fun  requestPriceData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getDataInfo(0), mContext, this,
                object : HttpObserver<List<KindInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<List<KindInfoBean>>) {
                        val data = t.data
                        if (!data.isNullOrEmpty()) {
                            price = if (data!![0].value.isNullOrEmpty()) 0.0 else data!![0].value.toDouble()
                            mView.findViewById<TextViewApp>(R.id.shoufei_price_text)
                                    .text = AppUtil.formatPriceWithRmb(price, true)
                        }
                    }

                    // Errors are ignored, so the last known price, 5.0 at first, stays on screen
                    // and is submitted.
                    override fun error(errorInfo: String?) {
                    }
                }
        )
    }
    // 获取信息
    private fun requestData() {

        // The price and user-info requests run independently; only the user-info response updates
        // the loading and empty state.
        requestPriceData()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)), mContext, this,
                object : HttpObserver<PersonInfoBean>(mContext) {
                    // nextInfoCommon runs before the null check, so the loading state is cleared
                    // even when the response carries no data.
                    override fun next(t: BaseResponse<PersonInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null)
                        val data = t?.data
                        data?.apply {
                            initViewData(data!!)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoFragment, errorInfo, null)
                    }
                })
    }
    /**
     * Address names sent on submit. They come from the saved record or from showChoose, not from
     * the text shown in address_text.
     */
    internal var province = ""
    internal var city = ""
    internal var county = ""
    //初始化信息
    private fun initViewData(data: PersonInfoBean) {

            // The form is filled only when the record has a nonzero id; otherwise every field
            // keeps its blank layout state and gongcsId stays 0, so a submit adds a new record.
            val info = data.engineerInfo
            info.apply {
                if (id != 0) {
                    gongcsId = id
                    // status 1 and 0 get their own button text; every other value, 2 included,
                    // shows the upload label again.
                    if (status == 1){
                        mView.confirm_text.text = "认证已通过"
                    }else if (status == 0) {
                        mView.confirm_text.text ="认证审核中"
                    }else{
                        mView.confirm_text.text ="上传认证"
                    }
                    // For status 2, the reason is shown inline and in a dialog, but only when it
                    // is non-empty; the inline text is set even while hidden.
                    if (status == 2){
                        mView.fail_tip_text.visibility = if (reason.isNullOrEmpty()) View.GONE else View.VISIBLE
                        mView.fail_tip_text.text = "未通过原因：${reason}"

                        if (!reason.isNullOrEmpty()){
                            AppTipDialogFragment.newInstance(
                                    "认证未通过原因：${reason}",
                                    true,true, "知道了", "取消",R.color.main_color,
                                    R.color.gray_82,true
                            ).show(childFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    }else{
                        mView.fail_tip_text.visibility = View.GONE
                    }


                    mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming_text).setContentStr(this.cardName)
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.shenfenzhenghao).setContentStr(this.cardNo)
                    // A null server value becomes an empty string, so the isEmpty checks in
                    // uploadInfo treat it as missing.
                    this.cardFront.let { headIconJust = it ?: "" }
                    this.cardBack.let { headIconBack = it ?: "" }
                    mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust, headIconBack)
                    this.province.let { this@UploadInfoFragment.province = it ?: "" }
                    this.city.let { this@UploadInfoFragment.city = it ?: "" }
                    this.county.let { this@UploadInfoFragment.county = it ?: "" }
                    // Shows the three names joined with no separator, for example a province, city
                    // and district given as "A", "B" and "C" display as "ABC".
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.address_text).setContentStr(this.province + this.city + this.county)
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.address_xiangxi_text).setContentStr(this.address)
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.lingyu_text).setContentStr(this.domain)
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.shanchang_lingyu_text).setContentStr(this.expertDomain)
                    // getPhotoRealList turns the stored picture value into one path per photo;
                    // each path is wrapped in a PhotoListBean for the select view.
                    val photoImgList = ArrayList<PhotoListBean>()
                    for (photoPath in AppUtil.getPhotoRealList(this.picture)) {
                        val photoListBean = PhotoListBean()
                        photoListBean.photoPath = photoPath
                        photoImgList.add(photoListBean)
                    }
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, photoImgList, null)
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.gerenjianjie_text).setContentStr(this.profile)
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.gongzuodanwei_text).setContentStr(this.workCompany)
                    // The record has a single employeeCard value, and it fills both the front and
                    // back work-card fields.
                    this.employeeCard.let { headIconJustJsz = it ?: "" }
                    this.employeeCard.let { headIconBackJsz = it ?: "" }
                    mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(headIconJustJsz, headIconBackJsz)
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.lianxifangshi).setContentStr(this.phone)
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.weixin_text).setContentStr(this.wxNo)
                    this.wxQrCode.let { headIconWxCode = it ?: "" }
                    mView.findViewById<ImageView>(R.id.header_view_layout).setImageURLRound(headIconWxCode, AppUtil.dp2px(6f))
                    mView.findViewById<LayoutTextWithContentVertical>(R.id.youxiang_text).setContentStr(this.email)

                    // A nonzero chargeTargetType selects the fee toggle, which requestUpdateInfo
                    // later sends back as 1, and 0 otherwise.
                    mView.findViewById<TextViewApp>(R.id.shoufei_tip_text).setSelected(chargeTargetType != 0)
                }
            }

    }

    /**
     * Results are used only when an Intent is present and resultCode is RESULT_OK; cancelled picks
     * change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            if (resultCode == Activity.RESULT_OK) {
                // Code 188 replaces the whole related-photo list with the new selection rather
                // than appending to it.
                if (requestCode == 188) {//展示图
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    //展示图
                    val photoImgList = ArrayList<PhotoListBean>()
                    for (i in selectList.indices) {
                        val photoListBean = PhotoListBean().apply {
                            photoPath = selectList[i].path
                        }
                        photoImgList.add(photoListBean)
                    }
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
                            .setData(mContext!!, photoImgList, null)
                } else {
                    // Every other code keeps only the first selected item, so an empty selection
                    // list throws at selectList[0].
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    when (requestCode) {
                        1 -> {
                            // Codes 1 and 2 are the ID-card front and back. Both values are passed
                            // again so the other side stays displayed.
                            headIconJust = selectList[0].path
                            mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust,
                                    headIconBack)
                        }
                        2 -> {
                            headIconBack = selectList[0].path
                            mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust,
                                    headIconBack)
                        }
                        // Codes 30 and 31 update the work-card front and back in the same way.
                        requestTypeJustJsz -> {
                            headIconJustJsz = selectList[0].path
                            mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(
                                    headIconJustJsz, headIconBackJsz)
                        }
                        requestTypeBackJsz -> {
                            headIconBackJsz = selectList[0].path
                            mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(
                                    headIconJustJsz, headIconBackJsz)
                        }
                        // Code 32 stores the local QR path, which uploadPhoto later uploads
                        // because it does not start with http.
                        requestTypeHeadIcon -> {
                            headIconWxCode = selectList[0].path
                            mView.findViewById<ImageView>(R.id.header_view_layout).setImageURLRound(headIconWxCode, AppUtil.dp2px(6f))
                        }
                    }

                }
            }
        }
    }


    /**
     * Shows the placeholder drawable until a saved or picked QR image replaces it.
     */
    private fun initClickPhoto() {
        mView.findViewById<ImageView>(R.id.header_view_layout).setImageURLRound(R.drawable.default_add_img)
        mView.findViewById<ImageView>(R.id.header_view_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // isFastClick drops repeated taps. disallowEdit currently returns false and never
            // blocks the picker.
            if (disallowEdit()) return@setOnClickListener
            initPictureSelector(requestTypeHeadIcon)
        }
    }

    /**
     * The gallery opens only after both storage permissions are granted, and its result arrives in
     * onActivityResult under requestCode.
     */
    private fun initPictureSelector(requestCode: Int) {
        StringUtil.requestPermissions(mContext!!, object : BasePermission {
            override fun grantPermission(name: String) {
                // Settings: camera shortcut on, GIFs excluded, no cropping and no compression, so
                // the picked file's own path is what gets stored.
                PictureSelector.create(this@UploadInfoFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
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

            // Denial, with or without "don't ask again", shows the same explanation dialog, and no
            // picker opens.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    //上传图片
    private fun uploadPhoto(imageUrl: String) {
        // The loading dialog opened here stays up through the whole upload chain; in this fragment
        // only the OSS failure branch closes it.
        mContext.showDialogLoading(true)
        // An empty QR value or an http URL skips OSS and goes straight to the ID-card upload; only
        // a local path is uploaded first.
        if (imageUrl.isEmpty()) {
            mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload)
                    .requestUploadPhoto(mContext!!, this@UploadInfoFragment)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload)
                    .requestUploadPhoto(mContext!!, this@UploadInfoFragment)
        } else
            OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                }

                // On success the OSS file name replaces the local path, so requestUpdateInfo sends
                // the stored name, and the chain moves on to the ID-card upload.
                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().getName(), this@UploadInfoFragment)
                    headIconWxCode = fileName
                    mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload)
                            .requestUploadPhoto(mContext!!, this@UploadInfoFragment)
                }

                // A failed QR upload ends the chain here: no card or photo upload starts, and no
                // profile request is sent.
                override fun onFail() {
                    LogUtil.show("========" + Thread.currentThread().getName(), this@UploadInfoFragment)
                    mContext.showDialogLoading(false)
                    showToast(mContext, "上传图片失败")
                }
            })
    }

    /**
     * EventBus calls this on the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Events tagged with any other fragment's hashCode are ignored, which keeps several
        // instances apart.
        if (event.eventType == hashCode().toString()) {
            // 188 means the related photos are done, the last upload stage, so the profile is
            // submitted.
            if (event.requestCode == 188) {//相关图片
                requestUpdateInfo()
            } else if (event.requestCode == 1) {//正面头像
                // After the ID card (code 1) the chain goes to the work card if its section is
                // visible, else to related photos, else straight to submission.
                if (mView.findViewById<LinearLayout>(R.id.jsz_layout).visibility == View.VISIBLE) {
                    mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz)
                            .requestUploadPhoto(mContext!!, this@UploadInfoFragment)
                }
                else if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE) {
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
                            .requestUploadPhoto(mContext!!, this@UploadInfoFragment)
                }
                else requestUpdateInfo()
            } else if (event.requestCode == requestTypeJustJsz) {//工作证照片/名片 正面类型
                // After the work-card front (code 30) the chain goes to related photos if shown,
                // else submits.
                if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE) {
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
                            .requestUploadPhoto(mContext!!, this@UploadInfoFragment)
                } else requestUpdateInfo()
            }

        }
    }

    /**
     * Reads every field from the views as they are at submit time, not from the validated
     * snapshot.
     */
    private fun requestUpdateInfo() {
        mContext.showDialogLoading(true)
        // A nonzero gongcsId updates the existing record by id; otherwise the same field list,
        // without an id, creates one. Both calls must stay in the same argument order.
        BaseRequestUtil.requestApiString(if (gongcsId != 0) BaseRequestUtil.getHttpApi().updateGcsRenzheng(
                gongcsId,
                getUserId(mContext), mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming_text).getContentTextStr(),
                mView.findViewById<LayoutTextWithContentVertical>(R.id.shenfenzhenghao).getContentTextStr(),
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).getHeadIconJust(),
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).getHeadIconBack(),
                province,
                city,
                county, mView.findViewById<LayoutTextWithContentVertical>(R.id.address_xiangxi_text).getContentTextStr(),
                mView.findViewById<LayoutTextWithContentVertical>(R.id.lingyu_text).getContentTextStr(),
                mView.findViewById<LayoutTextWithContentVertical>(R.id.shanchang_lingyu_text).getContentTextStr(),
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getPhoto(),
                mView.findViewById<LayoutTextWithContentVertical>(R.id.gerenjianjie_text).getContentTextStr(),
                mView.findViewById<LayoutTextWithContentVertical>(R.id.gongzuodanwei_text).getContentTextStr(),
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).getHeadIconJust(),
                mView.findViewById<LayoutTextWithContentVertical>(R.id.lianxifangshi).getContentTextStr(),
                mView.findViewById<LayoutTextWithContentVertical>(R.id.weixin_text).getContentTextStr(),
                headIconWxCode,
                mView.findViewById<LayoutTextWithContentVertical>(R.id.youxiang_text).getContentTextStr(),
                if (mView.findViewById<TextViewApp>(R.id.shoufei_tip_text).isSelected) 1 else 0, price
        ) else BaseRequestUtil.getHttpApi()
                .addGcsRenzheng(
                        getUserId(mContext), mView.findViewById<LayoutTextWithContentVertical>(R.id.xingming_text).getContentTextStr(),
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.shenfenzhenghao).getContentTextStr(),
                        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).getHeadIconJust(),
                        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).getHeadIconBack(),
                        province,
                        city,
                        county, mView.findViewById<LayoutTextWithContentVertical>(R.id.address_xiangxi_text).getContentTextStr(),
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.lingyu_text).getContentTextStr(),
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.shanchang_lingyu_text).getContentTextStr(),
                        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getPhoto(),
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.gerenjianjie_text).getContentTextStr(),
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.gongzuodanwei_text).getContentTextStr(),
                        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).getHeadIconJust(),
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.lianxifangshi).getContentTextStr(),
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.weixin_text).getContentTextStr(),
                        headIconWxCode,
                        mView.findViewById<LayoutTextWithContentVertical>(R.id.youxiang_text).getContentTextStr(),
                        if (mView.findViewById<TextViewApp>(R.id.shoufei_tip_text).isSelected) 1 else 0, price
                )
                , mContext, this, object : HttpObserver<String>(mContext) {
            // nextInfoCommon and errorInfoCommon get an extra 1 here, unlike the load path.
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null, 1)
                showToastCenterText(mContext, t.msg)
                // The UpdateUserInfoEvent is tagged with UpdateUserInfoActivity's class name so
                // that listener can refresh; MainActivity.newInstance then opens the main screen.
                EventBusUtil.post(UpdateUserInfoEvent().apply { eventType = UpdateUserInfoActivity::class.java.name })
                MainActivity.newInstance(mContext)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoFragment, errorInfo, null, 1)
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Finds the district whose name equals addressName and records its province, city and district
     * indices and ids, so showChoose opens at that place. A blank name does nothing.
     */
    private fun initAddressOption(addressName: String) {
        if (addressName.length > 0) {
            // The area data is loaded and scanned on an executor thread; the option fields are
            // written from that thread.
            ExecutorObj.newExecutorService().execute(Runnable {
                var isting : Boolean = false
                OptionData.getAreaList(mContext!!)
                // 遍历省份
                for (i in OptionData.getAreaList1().indices) {
                    // isting stops all three loops after the first match. For a match at province
                    // 2, city 0, district 5, option1 = 2, option2 = 0 and option3 = 5.
                    if (isting )return@Runnable
                    val provinceName = OptionData.getAreaList1()[i] as Area
                    val occupationsNum = (provinceName.getChild() as ArrayList<Area>).size
                    // 遍历城市
                    for (j in 0 until occupationsNum) {
                        if (isting) break
                        val ocName = (provinceName.getChild() as ArrayList<Area>)[j] as Area
                        // 遍历区县
                        val teamNum = (ocName.getChild() as ArrayList<Area>).size
                        for (k in 0 until teamNum) {
                            val teName = (ocName.getChild() as ArrayList<Area>)[k] as Area
                            // Only district names are compared, so a name that matches a province
                            // or city alone is never found, and the first matching district wins
                            // when names repeat.
                            if (teName.getName() == addressName) {
                                isting =  true
                                option1 = i //所在省的索引
                                option1Id = provinceName.getId()
                                option2 = j //所在市的索引
                                option2Id = ocName.getId()
                                option3 = k //所在区的索引
                                option3Id = teName.getId()
                                break
                            }
                        }

                    }
                }
            })
        }
    }

    /**
     * Loads the area lists before use, because the picker and the listener both index into them.
     */
    fun showChoose(textView: TextView) {
        AppUtil.hideInput(mContext)
        OptionData.getAreaList(mContext!!)
        // Starts at the last remembered indices, which are 0, 0, 0 until initAddressOption or an
        // earlier pick sets them.
        PickerDialogUtil.initCityPickView(mContext, option1, option2, option3,
                OptionData.getAreaList1() as ArrayList<Area>,
                OptionData.getAreaList2() as ArrayList<java.util.ArrayList<Area>>,
                OptionData.getAreaList3() as ArrayList<java.util.ArrayList<java.util.ArrayList<Area>>>,
                object : OptionsPickerView.OnOptionsSelectListener {
                    // options4 is ignored. The three indices pick the names and ids from the same
                    // nested lists the picker was built from.
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, options4: Int, v: View?) {
                        var text = "${OptionData.getAreaList1()[options1].getName()}${(OptionData.getAreaList2()[options1])[options2].getName()}${((OptionData.getAreaList3()[options1])[options2])[options3].getName()}"
                        option1Id = OptionData.getAreaList1()[options1].getId()
                        option2Id = (OptionData.getAreaList2()[options1])[options2].getId()
                        option3Id = ((OptionData.getAreaList3()[options1])[options2])[options3].getId()
                        province  = OptionData.getAreaList1()[options1].getName()
                        city = (OptionData.getAreaList2()[options1])[options2].getName()
                        county = ((OptionData.getAreaList3()[options1])[options2])[options3].getName()
                        textView.text = text
                        // Storing the indices makes the next showChoose open at this selection.
                        option1 = options1
                        option2 = options2
                        option3 = options3
                    }
                },
                "选择地区", R.color.black).show()
    }

    /**
     * Always false in this code; it is the single gate read by the QR click handler.
     */
    private fun disallowEdit(): Boolean {
        return false
    }


}
