/*
 * Lets the user fill in and submit a manufacturer profile: contact details, region, business
 * categories, an intro, main products with photos, and several picked images. requestData loads
 * the category list and the user's profile, and initViewData copies the profile into the views and
 * into fields such as changshangId, province and categoryIdStr. Images picked through
 * PictureSelector come back through onActivityResult, where the request code decides which field
 * or product row gets the local path. Before sending, local paths are uploaded to OSS and replaced
 * by the returned file names, and PhotoSelectEvent posts move the layout-managed uploads from one
 * layout to the next. requestUpdateInfo is the last step and sends whatever the fields and views
 * hold at that moment.
 */
package weltevik.hzy.app.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import com.google.gson.Gson

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.ChanpinInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutPhotoUpload
import hzy.app.networklibrary.view.LayoutTextWithContentVertical
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.common.WebViewActivity
import weltevik.hzy.app.mine.SelectListDialogFragment
import weltevik.hzy.app.mine.UpdateUserInfoActivity

import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

/**
 * Form state lives partly in fields rather than only in views, so values set by pickers, uploads
 * and the loaded profile must be in place before requestUpdateInfo reads them.
 */
class FabuChangshangInfoFragment : BaseFragment() {

    /**
     * Read from the arguments bundle in onCreate; newInstance stores it under the key entryType,
     * and it is 0 by default.
     */
    private var entryType : Int = 0
    private var isDisallowEdit = false
    /**
     * When true, changeKind shows a one-wheel picker over mListPinpai; when false, it shows
     * SelectListDialogFragment over mListCategoryInfo.
     */
    internal var isSingleSelect = false     // 单选列表 还是多选(BaseDialogFragment)列表

    /**
     * Stays 0 until the loaded profile has a manufacturer record with a non-zero id;
     * requestUpdateInfo sends an update when this is non-zero and an add otherwise.
     */
    private var changshangId = 0
    /**
     * Set only when the loaded profile has an enterprise record with a non-zero id;
     * requestUpdateInfo sends 0 as null.
     */
    private var qiyeId  = 0
    /**
     * Paths for the two sides of each upload layout; onActivityResult stores only the side that
     * was picked and passes both back to the layout, so the other side stays shown.
     */
    internal var headIconJust = ""
    internal var headIconBack = ""
    internal var headIconJustJsz = ""
    internal var headIconBackJsz = ""

    /**
     * Holds a local file path right after picking and the OSS file name once uploadPhoto succeeds;
     * a value that starts with http is not uploaded again.
     */
    internal var headIcon = ""
    internal var headIconLogo = ""

    /**
     * Request codes for the work-card layout and the two square images. onActivityResult checks
     * them after the fixed codes 188, 1 and 2, and product rows answer to codes from 60 up, so
     * these values must not overlap either set.
     */
    private var requestTypeJustJsz = 30
    private var requestTypeBackJsz = 31
    internal var requestTypeHeadIcon = 32
    internal var requestTypeHeadIconLogo = 33

    /**
     * initView and initViewData each leave at least one row here, so the product form always shows
     * an entry to fill in.
     */
    internal val mListChanpin = ArrayList<ChanpinInfo>()
    internal var mAdapterChanpin : BaseRecyclerAdapter<ChanpinInfo>? = null

    /**
     * Labels for the single-select picker; changeKind uses the picked index both here and in
     * mListCategoryInfo, so the two lists must share their order.
     */
    internal val mListPinpai = ArrayList<String>()
    /**
     * Index last picked in that picker, used as its start position the next time it opens.
     */
    private var optionPinpai = 0
    internal var categoryIdPinpai = 0

    /**
     * Filled by the kind-list request; requestKindList skips the network while it has entries, and
     * the multi-select dialog marks chosen entries through isSelectBase.
     */
    internal val mListCategoryInfo = ArrayList<KindInfoBean>()

    /**
     * Comma-joined in the same order as categoryIdStr; for example, names A and B with ids 3 and 7
     * give A,B here and 3,7 below.
     */
    private var categoryStr = ""     // 分类、品牌 名称
    private var categoryIdStr = ""   // 分类、品牌 id

    override fun getLayoutId(): Int {
        return R.layout.publish_fragment_changshang_info
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null only when the fragment is created without newInstance; entryType then
        // stays 0.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * The root layout is built lazily: only after the view exists, only when the fragment becomes
     * visible, and only if isInitRoot reports it has not been built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Covers a fragment that is already visible when its view is created; an earlier
        // setUserVisibleHint call would have returned before the view existed.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun initView(mView: View) {
        // Turns the current district name into picker indices on a background thread, so
        // showChoose can open at that place.
        initAddressOption(mContext.getDistrictLocation())

        // 主营产品
        val chanpinInfo = ChanpinInfo()
        // Starts with one blank product row, so the product form is visible before any profile is
        // loaded.
        mListChanpin.add(chanpinInfo)
        mAdapterChanpin = initMainChapinRecyclerAdapter(mView.findViewById(R.id.recycler_view), mListChanpin)
        mView.findViewById<TextViewApp>(R.id.add_chanpin_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Fast repeated taps are ignored, so one tap adds one row; the whole list is then
                // refreshed.
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = ChanpinInfo()
                mListChanpin.add(info)
                mAdapterChanpin?.notifyDataSetChanged()
            }
        })

        // 展示厂房照片
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(mContext, 4, 188, null,
                        (AppUtil.getDisplayW() - AppUtil.dp2px(12f) * 2), 4, R.drawable.default_add_img, this)

        // 身份认证信息
        var paddingV = StringUtil.dp2px(12f)
        val paddingH = StringUtil.dp2px(2f)
        // Fits four equal square slots into the screen width less the margins; for example, with a
        // 1080 px display, paddingV 36 and paddingH 6, it gives (1080 - 36 - 30) / 4 - 6, about
        // 247 px.
        val realWidth = (AppUtil.getDisplayW() - paddingV - (paddingV-paddingH))/ 4 - paddingH
        // Both square image slots get this width as their width and height.
        mView.findViewById<ImageView>(R.id.header_view_layout).viewSetLayoutParamsWh(realWidth, realWidth)
        mView.findViewById<ImageView>(R.id.header_view_layout_logo).viewSetLayoutParamsWh(realWidth, realWidth)

        // 身份证照
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).initData(mContext, R.drawable.sfrz_zm, R.drawable.sfrz_fm, this)
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).getRenxiangmianTipText().setText("上传身份证人像面")
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).getGuohuimianTipText().setText("上传身份证国徽面")
        // 工作证照片/名片
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).initData(mContext, R.drawable.rz_yyzz, R.drawable.rz_yyzz, this, requestTypeJustJsz, requestTypeBackJsz)
        // The second layout is set up with its own pair of request codes, so its results reach the
        // requestTypeJustJsz and requestTypeBackJsz branches and not codes 1 and 2.
        mView.findViewById<TextViewApp>(R.id.jsz_tip_text).text = "工作证照片/名片"
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).getRenxiangmianTipText().setText("上传工作证照片/名片")
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).getGuohuimianTipText().setText("上传工作证照片/名片")
        // Only one picture is asked for here, so the back slot is hidden and both tip texts carry
        // the same label.
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).hideGuohuiLayout()

        // 初始化点击图片
        initClickPhoto()

        // 填写服务费
        mView.findViewById<TextViewApp>(R.id.shoufei_price_text).text =  AppUtil.formatPriceWithRmb(5.0, true)
        mView.findViewById<LinearLayout>(R.id.shoufei_layout).setOnClickListener(FabuChangshangInfoFragmentInitViewClosure1x2(mView))

        // 点击了 内容简介
        mView.findViewById<FrameLayout>(R.id.content_edit_layout).setOnTouchListener(FabuChangshangInfoFragmentInitViewInlinedWithLambda2(mView, this))

        // 选项分类
        mView.findViewById<LayoutTextWithContentVertical>(R.id.kind_text).setOnClickListener(FabuChangshangInfoFragmentInitViewInlinedWithLambda3(mView, this))

        // The counter starts at 0/500, matching the 500-character input filter placed on
        // content_edit_top below.
        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/500"
        // 企业简介
        AppUtil.setLengthInputFilter(mView.findViewById<EditTextApp>(R.id.content_edit_top), 500)
        mView.findViewById<EditTextApp>(R.id.content_edit_top).addTextChangedListener(FabuChangshangInfoFragmentInitViewInlinedWithLambda4(mView, this))
        // 选项地区
        mView.findViewById<LayoutTextWithContentVertical>(R.id.address_text).setOnClickListener(FabuChangshangInfoFragmentInitViewInlinedWithLambda5(mView, this))

        // 完成
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(FabuChangshangInfoFragmentInitViewInlinedWithLambda6(mView, this))
    }

    // 修改日期
    @Throws(ParseException::class)
    private fun changeDate(textView: TextView) {
        // Opens a date picker limited to 1 January 1900 through ten years before today. It starts
        // at the date in textView, or at sixteen years ago when the text is empty. Non-empty text
        // must parse as yyyy-MM-dd; otherwise ParseException leaves the method before any dialog
        // is shown.
        AppUtil.hideInput(mContext)
        val birthday = textView.text.toString()

        val stCal = Calendar.getInstance()
        stCal.add(Calendar.YEAR, -16)
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (!TextUtils.isEmpty(birthday)) {
            stCal.setTime(format.parse(birthday))
        }

        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, -10)

        PickerDialogUtil.initTimePickView(mContext, FabuChangshangInfoFragmentChangeDateTimePickerViewClosure(format, textView),
                stCal, startDate, endDate,"选择出生年月").show()
    }

    /**
     * initData and retry both show the loading state before requesting, so a failed load can be
     * retried through the same path.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        //  经营分类
        requestKindList(null)

        // Passing null above preloads the categories with no loading dialog and no chooser.
        // initViewData runs only when the profile response carries data.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)), mContext, this,
                object : HttpObserver<PersonInfoBean>(mContext) {
                    override fun next(t: BaseResponse<PersonInfoBean>) {
                        // The common success handler runs first, whether or not data is present.
                        BaseRequestUtil.nextInfoCommon(mContext, this@FabuChangshangInfoFragment, null)

                        if (t.data != null) {
                            initViewData(t.data!!)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@FabuChangshangInfoFragment, errorInfo, null)
                    }
                })
    }

    /**
     * Returns a new list that is empty for null, empty or unparsable JSON and for a JSON null.
     * Parse errors are caught and only printed, so a bad productJson leaves no saved products.
     */
    private  fun getProductList(json : String?): ArrayList<ChanpinInfo>{
        val list = ArrayList<ChanpinInfo>()
        if (!json.isNullOrEmpty()) {
            try {
                // The closure supplies the full generic type, so Gson can build ChanpinInfo
                // elements for the list.
                val listData = Gson().fromJson<ArrayList<ChanpinInfo>>(json, FabuChangshangInfoFragmentGetProductListListTempClosure().type)
                if (listData != null) {
                    list.addAll(listData)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return list
    }
    /**
     * Region names sent with the request; initViewData sets them from the loaded record, with null
     * becoming empty, and showChoose overwrites them with picked names.
     */
    internal var province = ""
    internal var city = ""
    internal var county = ""
    /**
     * Each block runs only when its record id is non-zero, so a user with no manufacturer record
     * keeps the blank form and changshangId stays 0, which leads to an add request on submit.
     */
    private fun initViewData(data: PersonInfoBean) {

        // 企业信息
        data.enterpriseInfo.let {
            val qiyeInfo = it
            // The enterprise preview is filled only for an existing enterprise record; its id is
            // kept so it is sent along with the manufacturer data.
            if (qiyeInfo.id != 0) {
                qiyeId = qiyeInfo.id
                // 企业博览 - 品牌
                mView.findViewById<ImageView>(R.id.img_boli).setImageURLRound(qiyeInfo.logo, AppUtil.dp2px(6f))
                mView.findViewById<TextViewApp>(R.id.pinpai_boli).text = "品牌：${qiyeInfo.brandName}"
                mView.findViewById<TextViewApp>(R.id.changjia_boli).text = "厂家：${qiyeInfo.name}"
                mView.findViewById<TextViewApp>(R.id.wangzhi_boli).setText(qiyeInfo.website)  // 网址
                mView.findViewById<TextViewApp>(R.id.wangzhi_boli).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        // qiyeInfo is captured by the listener, so each click uses the loaded
                        // website; nothing opens when it is null or empty.
                        if (!qiyeInfo.website.isNullOrEmpty()) {
                            WebViewActivity.newInstance(mContext, qiyeInfo.website, "")
                        }
                    }
                })
            }
        }

        data.manufactureInfo.let {
            val changshangInfo = it
            if (it.id != 0) {
                // Recording the id here switches requestUpdateInfo from the add call to the update
                // call.
                changshangId = changshangInfo.id
                // 省市区
                province = changshangInfo.province ?:""
                city = changshangInfo.city ?:""
                county = changshangInfo.county ?:""
                mView.findViewById<LayoutTextWithContentVertical>(R.id.address_text).setContentStr(it.province + it.city + it.county)  // 地区
                mView.findViewById<LayoutTextWithContentVertical>(R.id.address_xiangxi_text).setContentStr(it.address)  // 地址信息

                // 经营分类
                categoryIdStr = changshangInfo.categoryId
                // The loaded categoryIdStr is sent back unchanged unless the multi-select dialog
                // in changeKind rebuilds it.
                mView.findViewById<LayoutTextWithContentVertical>(R.id.kind_text).setContentStr(changshangInfo.categoryName)

                // 企业简介
                val contentStr = changshangInfo.intro ?:""
                mView.findViewById<EditTextApp>(R.id.content_edit_top).setText(contentStr)
                // Puts the cursor after the loaded text.
                mView.findViewById<EditTextApp>(R.id.content_edit_top).setSelection(contentStr.length)


                // 主营产品
                mListChanpin.clear()
                mListChanpin.addAll(getProductList( it.productJson))
                if (mListChanpin.isEmpty()) {
                    val chanpin = ChanpinInfo()
                    mListChanpin.add(chanpin)
                }
                mAdapterChanpin?.notifyDataSetChanged()

                // 联系人
                view!!.findViewById<LayoutTextWithContentVertical>(R.id.lianxiren).setContentStr(it.liaison)
                // 联系方式
                view!!.findViewById<LayoutTextWithContentVertical>(R.id.lianxifangshi).setContentStr(it.phone)
                // 微信号
                view!!.findViewById<LayoutTextWithContentVertical>(R.id.weixin_text).setContentStr(it.wxNo)
                // The loaded wxQrCode goes into headIcon; if it starts with http, uploadPhoto
                // skips the upload and the value is sent back as is.
                headIcon = it.wxQrCode
                mView.findViewById<ImageView>(R.id.header_view_layout).setImageURLRound(headIcon, AppUtil.dp2px(6f))

                // 邮箱
                view!!.findViewById<LayoutTextWithContentVertical>(R.id.youxiang_text).setContentStr(it.email)

            }
        }
    }

    /**
     * Results are handled only when data is non-null and the result is RESULT_OK, so a cancelled
     * picker changes nothing. The when checks the fixed codes 188, 1 and 2 first, then the field
     * codes, and treats any other code as a product row.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    188 -> {    // 展示的厂房图片
                        // Each picked media path becomes a PhotoListBean, and the layout receives
                        // the whole selection.
                        val list : ArrayList<PhotoListBean> = ArrayList()
                        val selectList : List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                        for (info in selectList) {
                            val photo = PhotoListBean()
                            photo.photoPath = info.path
                            list.add(photo)
                        }

                        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, list, null)
                    }
                    1 -> {    // 正面
                        var list = PictureSelector.obtainMultipleResult(data)
                        // Only the first picked item is used; the stored back path is passed
                        // again, so the layout keeps both sides.
                        headIconJust = list[0].path
                        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust, headIconBack)
                    }
                    2 -> {    // 反面
                        var list = PictureSelector.obtainMultipleResult(data)
                        headIconBack = list[0].path
                        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust, headIconBack)
                    }
                    // Same pattern for the work-card layout, using its own pair of fields.
                    requestTypeJustJsz -> { //  正面
                        var list = PictureSelector.obtainMultipleResult(data)
                        headIconJustJsz = list[0].path
                        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(headIconJustJsz, headIconBackJsz)
                    }
                    requestTypeBackJsz -> { //  反面
                        var list = PictureSelector.obtainMultipleResult(data)
                        headIconBackJsz = list[0].path
                        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(headIconJustJsz, headIconBackJsz)
                    }
                    requestTypeHeadIcon -> { // 头像
                        var list = PictureSelector.obtainMultipleResult(data)
                        // The new local path replaces any loaded URL, so uploadPhoto uploads it on
                        // submit.
                        headIcon = list[0].path
                        mView.findViewById<ImageView>(R.id.header_view_layout).setImageURLRound(headIcon, AppUtil.dp2px(6f))
                    }
                    requestTypeHeadIconLogo -> { // 头像logo
                        var list = PictureSelector.obtainMultipleResult(data)
                        // Replacing headIconLogo with a local path means uploadPhotoLogo would
                        // upload it, while an http value would be skipped.
                        headIconLogo = list[0].path
                        mView.findViewById<ImageView>(R.id.header_view_layout_logo).setImageURLRound(headIconLogo, AppUtil.dp2px(6f))
                    }
                    else -> { // 主营产品图片
                        // Product rows are numbered from 1, and row n answers to request code n +
                        // 59: the first row matches 60 and the third matches 62. Picked paths are
                        // comma-joined and appended to that row's photo string; for example, a.jpg
                        // plus picks b.jpg and c.jpg gives a.jpg,b.jpg,c.jpg.
                        var index = 1
                        for (chanpinItem in mListChanpin) {
                            if (index + 59 == requestCode) {
                                // 成功后返回的图片
                                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                                var photoList = ""
                                for (media in selectList) {
                                    if (photoList.isEmpty()) {
                                        photoList = media.path
                                    } else {
                                        photoList += "," + media.path
                                    }
                                }

                                if (chanpinItem.photo.isNullOrEmpty()) {
                                    chanpinItem.photo = photoList
                                } else {
                                    chanpinItem.photo = chanpinItem.photo + "," + photoList
                                }
                            }
                            index++
                        }

                        // The whole list is refreshed even when no row matched the code.
                        mAdapterChanpin?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Both square slots start with the add placeholder and open the single-image picker with their
     * own request code; the result returns to onActivityResult.
     */
    private fun initClickPhoto() {
        // 头像
        mView.findViewById<ImageView>(R.id.header_view_layout).setImageURLRound(R.drawable.default_add_img)
        mView.findViewById<ImageView>(R.id.header_view_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (disallowEdit()) {
                    return
                }
                initPictureSelector(requestTypeHeadIcon)
            }
        })

        // 头像logo
        mView.findViewById<ImageView>(R.id.header_view_layout_logo).setImageURLRound(R.drawable.default_add_img)
        mView.findViewById<ImageView>(R.id.header_view_layout_logo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (disallowEdit()) {
                    return
                }
                initPictureSelector(requestTypeHeadIconLogo)
            }
        })
    }

    /**
     * Asks for storage read and write permissions first. The gallery opens only from
     * grantPermission, and both denial paths show the same explanation dialog. The picker allows
     * images only and a single pick, offers the camera, and skips crop and compression. It returns
     * under requestCode, which tells onActivityResult where the path belongs.
     */
    private fun initPictureSelector(requestCode : Int) {
        StringUtil.requestPermissions(mContext,
                object : BasePermission {
                    override fun grantPermission(name: String) {
                        PictureSelector.create(this@FabuChangshangInfoFragment)
                                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .theme(R.style.picture_QQ_style)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                                .selectionMode(1)// 单选
                                .previewImage(true)// 是否可预览图片true or false
                                .imageSpanCount(3)// 每行显示个数int
                                .isCamera(true)// 是否显示拍照按钮 true or false
                                .isGif(false)// 是否显示gifture true or false
                                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                .enableCrop(false)// 是否裁剪true or false
                                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽true or false
                                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                                .compress(false)// 是否压缩true or false
                                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .forResult(requestCode)//结果回调onActivityResult code
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
                    }
                },
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")
    }

    /**
     * Uploads imageUrl to OSS unless it is empty or starts with http (case ignored); either way it
     * then continues with uploadPhoto(headIcon). On success the returned file name replaces
     * headIconLogo. On failure the loading dialog closes, a toast is shown and the chain stops, so
     * no update request is sent.
     */
    private fun uploadPhotoLogo(imageUrl: String) {
        mContext.showDialogLoading(true)
        var photoUrl = imageUrl
        if (imageUrl.isEmpty()) {
            photoUrl = headIcon
            uploadPhoto(photoUrl)
        } else if (imageUrl.startsWith("http", true)) {
            photoUrl = headIcon
            uploadPhoto(photoUrl)
        } else {
            OSSUploadUtil.uploadOss(mContext, photoUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@FabuChangshangInfoFragment)
                    headIconLogo = fileName
                    uploadPhoto(headIcon)
                }

                override fun onUploading(current: Int, currentSize: String, totalSize: String) {

                }

                override fun onFail() {
                    LogUtil.show("========" + Thread.currentThread().name, this@FabuChangshangInfoFragment)
                    mContext.showDialogLoading(false)
                    mContext.showToast("上传图片失败")
                }
            })
        }
    }

    /**
     * Same rule for headIcon: an empty or http value goes straight on to uploadListPhoto. A local
     * path is uploaded first and replaced by the returned file name, so the request sends the
     * stored name and not a device path. On failure the chain stops with a toast.
     */
    internal fun uploadPhoto(imageUrl: String) {
        mContext.showDialogLoading(true)
        var photoUrl = imageUrl
        if (imageUrl.isEmpty()) {
            uploadListPhoto()
        } else if (imageUrl.startsWith("http", true)) {
            uploadListPhoto()
        } else {
            OSSUploadUtil.uploadOss(mContext, photoUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@FabuChangshangInfoFragment)
                    headIcon = fileName
                    uploadListPhoto()
                }

                override fun onUploading(current: Int, currentSize: String, totalSize: String) {

                }

                override fun onFail() {
                    LogUtil.show("========" + Thread.currentThread().name, this@FabuChangshangInfoFragment)
                    mContext.showDialogLoading(false)
                    mContext.showToast("上传图片失败")
                }
            })
        }
    }

    /** 上传所有照片 **/
    private fun uploadListPhoto() {
        AppUtil.hideInput(mContext)
        mContext.showDialogLoading(true)

        // Collects only product photos that still need uploading: non-empty and not starting with
        // http. Each row's photo string is expanded through AppUtil.getPhotoRealList.
        val listPhoto = ArrayList<String>()
        for (info in mListChanpin) {
            val imageUrlList = AppUtil.getPhotoRealList(info.photo)
            for (photo in imageUrlList) {
                if (photo.isNotEmpty() && !photo.startsWith("http", true)) {
                    listPhoto.add(photo)
                }
            }
        }

        // With nothing left to upload, the update request goes out directly.
        if (listPhoto.isEmpty()) {
            requestUpdateInfo()
        } else {
            // 剩余待上传的数量
            val intRef = AtomicReference<Int?>(listPhoto.size)

            // All uploads start at once and share intRef, which starts at the number of pending
            // photos; each callback receives this fragment and that counter.
            for (photoUrl in listPhoto) {
                OSSUploadUtil.uploadOss(mContext, photoUrl, Constant.DIR_IMG, FabuChangshangInfoFragmentUploadListPhotoClosure(this, intRef))
            }
        }

    }

    /**
     * Handles PhotoSelectEvent on the main thread, but only when eventType equals this fragment's
     * hashCode string, so events meant for other instances are ignored. The next step depends on
     * which upload finished. ID photos (code 1) go on to the work-card layout if jsz_layout is
     * visible, else to the showcase photos if yyzz_layout is visible, else to requestUpdateInfo.
     * The work card goes on to the showcase photos or to the request. Code 188 ends the chain.
     * Other codes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventInfo(event: PhotoSelectEvent) {
        if (event.eventType == this.hashCode().toString()) {
            if (event.requestCode == 188) { // 展示的厂房图片
                requestUpdateInfo()
            } else if (event.requestCode == 1) { // 身份证照片
                if (mView.findViewById<LinearLayout>(R.id.jsz_layout).visibility == View.VISIBLE) { // 如果有 工作证照片/名片
                    mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).requestUploadPhoto(mContext, this)
                } else if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE) { // 如果有 展示的图片
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext, this)
                } else {
                    requestUpdateInfo()
                }
            } else if (event.requestCode == requestTypeJustJsz) {  // 工作证照片/名片
                if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE) { // 如果有 展示的图片
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext, this)
                } else {
                    requestUpdateInfo()
                }
            }
        }
    }

    /**
     * Each product's photo string is first converted into a JSON array in photoList, so the
     * serialized mListChanpin carries both forms. The same form values go to update when
     * changshangId is non-zero, with that id first, and to add otherwise. A qiyeId of 0 and an
     * empty categoryIdStr are sent as null.
     */
    internal fun requestUpdateInfo() {
        mContext.showDialogLoading(true)
        for (chanpinInfo in mListChanpin) {
            val urlList = AppUtil.getPhotoRealList(chanpinInfo.photo)
            chanpinInfo.photoList = Gson().toJson(urlList)
        }

        BaseRequestUtil.requestApiString((if (changshangId != 0) BaseRequestUtil.getHttpApi().updateChangshangInfo(
                changshangId,
                getUserId(mContext),
                if(qiyeId == 0) null else qiyeId,
                mView.findViewById<EditTextApp>(R.id.content_edit_top).text.toString(),
                Gson().toJson(mListChanpin),
                mView.findViewById<LayoutTextWithContentVertical>(R.id.lianxifangshi).getContentTextStr(),
                mView.findViewById<LayoutTextWithContentVertical>(R.id.weixin_text).getContentTextStr(),
                headIcon,
                mView.findViewById<LayoutTextWithContentVertical>(R.id.youxiang_text).getContentTextStr(),
                if (categoryIdStr.isNotEmpty()) categoryIdStr else null,
                mView.findViewById<LayoutTextWithContentVertical>(R.id.lianxiren).getContentTextStr(),
                province, city, county,
                mView.findViewById<LayoutTextWithContentVertical>(R.id.address_xiangxi_text).getContentTextStr()
        ) else BaseRequestUtil.getHttpApi().addChangshangInfo(
                getUserId(mContext),
                if(qiyeId == 0) null else qiyeId,
                mView.findViewById<EditTextApp>(R.id.content_edit_top).text.toString(),
                Gson().toJson(mListChanpin),
                mView.findViewById<LayoutTextWithContentVertical>(R.id.lianxifangshi).getContentTextStr(),
                mView.findViewById<LayoutTextWithContentVertical>(R.id.weixin_text).getContentTextStr(),
                headIcon,
                mView.findViewById<LayoutTextWithContentVertical>(R.id.youxiang_text).getContentTextStr(),
                if (categoryIdStr.isNotEmpty()) categoryIdStr else null,
                mView.findViewById<LayoutTextWithContentVertical>(R.id.lianxiren).getContentTextStr(),
                province, city, county,
                mView.findViewById<LayoutTextWithContentVertical>(R.id.address_xiangxi_text).getContentTextStr()
        )), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        // On success the server message is shown, an UpdateUserInfoEvent tagged
                        // with UpdateUserInfoActivity's class name is posted, and then
                        // MainActivity is opened.
                        BaseRequestUtil.nextInfoCommon(mContext, this@FabuChangshangInfoFragment, null, 1)
                        mContext.showToastCenterText(t.msg)

                        val event = UpdateUserInfoEvent()
                        event.setEventType(UpdateUserInfoActivity::class.java.name)
                        EventBusUtil.post(event)

                        MainActivity.newInstance(mContext)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@FabuChangshangInfoFragment, errorInfo, null, 1)
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    //-------------------------------------- 以下为初始化view -----------------------------------------
    internal var option1 = 0
    /**
     * Together with option1 above, these are the picker indices and ids for the three address
     * levels. They stay 0 and empty until initAddressOption finds a match or showChoose records a
     * pick.
     */
    internal var option2 = 0
    internal var option3 = 0
    internal var option1Id = ""
    internal var option2Id = ""
    internal var option3Id = ""
    /** 初始化 地址选项；根据区县名称定位选项 **/
    private fun initAddressOption(countyName :String) {
        // Runs on a new executor thread. It loads the area tree, then walks its three levels for
        // the first third-level entry whose name equals countyName and stores that entry's indices
        // and ids. The inner break ends only the innermost loop, so isFind stops the two outer
        // loops. An empty name skips the search, and no match leaves the fields as they were.
        if (countyName.isNotEmpty()) {
            ExecutorObj.newExecutorService().execute(object : Runnable {
                override fun run() {
                    OptionData.getAreaList(mContext)
                    var isFind = false
                    for (i in OptionData.areaList1.indices) {
                        if (isFind) {
                            break
                        }
                        val guojia = OptionData.areaList1[i]
                        for (j in 0 until guojia.child.size) {
                            if (isFind) {
                                break
                            }
                            val shengfen = guojia.child[j]
                            for (k in 0 until shengfen.child.size) {
                                val city = shengfen.child[k]
                                if (city.name == countyName) {
                                    option1 = i
                                    option1Id = guojia.id
                                    option2= j
                                    option2Id = shengfen.id
                                    option3 = k
                                    option3Id = city.id
                                    isFind = true
                                    break
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    // 修改分类
    internal fun changeKind(textView: TextView) {
        // With no categories loaded, only a toast is shown. The single-select picker sets
        // categoryIdPinpai from the same index in mListCategoryInfo. The multi-select dialog
        // rebuilds categoryStr and categoryIdStr on confirm from every entry with isSelectBase
        // set; for example, selected ids 3 and 7 give 3,7. Confirming with nothing selected leaves
        // both empty, and requestUpdateInfo then sends null for the category.
        AppUtil.hideInput(mContext)
        if (mListCategoryInfo.isEmpty()) {
            mContext.showToast("暂无分类")
            return
        }

        if(isSingleSelect) {
            PickerDialogUtil.initStringPickerView(mContext, optionPinpai, mListPinpai, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
                textView.text = mListPinpai[options1]
                optionPinpai = options1
                categoryIdPinpai = mListCategoryInfo[optionPinpai].id
            }, "选择分类", R.color.black).show()
        } else {
            var dialog = SelectListDialogFragment.newInstance(mListCategoryInfo, "选择分类", 1)
            dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {
                    categoryStr = ""
                    categoryIdStr = ""
                    for (info in mListCategoryInfo) {
                        if (info.isSelectBase) {
                            if(categoryStr.length == 0) {
                                categoryStr = info.name
                                categoryIdStr = info.id.toString()
                            } else {
                                categoryStr += "," + info.name
                                categoryIdStr += "," + info.id
                            }
                        }
                    }
                    textView.text = categoryStr
                }
            })
            dialog.show(childFragmentManager, SelectListDialogFragment::class.java.name)
        }
    }
    /** 通过网络请求  经营分类列表 **/
    internal fun requestKindList(textView : TextView?) {
        // Fetches categories only while the list is empty; a null textView means a silent preload
        // with no loading dialog. When categories are already loaded and a textView is given, the
        // chooser opens at once. The response closure receives textView and the context.
        if (mListCategoryInfo.isEmpty()) {
            if (textView != null) {
                mContext.showDialogLoading(true)
            }

            BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().kindList(2, 1, 0), mContext, this,
                    FabuChangshangInfoFragmentRequestKindListClosure(this, textView, mContext))
        } else {
            if (textView != null) {
                changeKind(textView)
            }
        }
    }

    internal fun showChoose(textView: TextView) {
        // Opens a three-level region picker at the stored indices, which initAddressOption may
        // have set from the current location. A pick saves the names, ids and indices of all three
        // levels and shows the names joined with no separator. The area lists are cast to the
        // picker's mutable types.
        AppUtil.hideInput(mContext)
        OptionData.getAreaList(mContext)
        PickerDialogUtil.initCityPickView(mContext, option1, option2, option3, OptionData.areaList1, OptionData.areaList2 as MutableList<List<Area>>?, OptionData.areaList3 as MutableList<MutableList<MutableList<Area>>>?,
                OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
                    val tx = OptionData.areaList1[options1].name + OptionData.areaList2[options1][options2].name + OptionData.areaList3[options1][options2][options3].name
                    option1Id = OptionData.areaList1[options1].id
                    option2Id = OptionData.areaList2[options1][options2].id
                    option3Id = OptionData.areaList3[options1][options2][options3].id
                    province = OptionData.areaList1[options1].name
                    city = OptionData.areaList2[options1][options2].name
                    county =  OptionData.areaList3[options1][options2][options3].name
                    textView.text = tx
                    option1 = options1
                    option2 = options2
                    option3 = options3
                }, "选择地区", R.color.black).show()
    }

    /** 设置  主营产品  的RecyclerView  **/
    private fun initMainChapinRecyclerAdapter(mRecyclerView: RecyclerView, mListInfo: ArrayList<ChanpinInfo>): BaseRecyclerAdapter<ChanpinInfo> {
        // The product list is laid out inside the page with nested scrolling off, and padding does
        // not clip its rows.
        mRecyclerView.clipToPadding = false
        mRecyclerView.isNestedScrollingEnabled = false

        // The reference is created empty and passed to the adapter closure before it is set, so
        // the closure can reach its own adapter only after this set call returns.
        val mAdapter = AtomicReference<BaseRecyclerAdapter<ChanpinInfo>?>(null)
        mAdapter.set(FabuChangshangInfoFragmentInitMainChapinRecyclerAdapterClosure(this, mListInfo, mAdapter, R.layout.publish_item_zhuying_chanpin, mListInfo))

        mAdapter.get()!!.setOnItemClickListener(FabuChangshangInfoFragmentInitMainChapinRecyclerAdapterClosure2())

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        mRecyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12).setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build())

        // A zero change duration removes the change animation when items are refreshed.
        mRecyclerView.itemAnimator.changeDuration = 0

        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mAdapter.get()

        return mAdapter.get()!!
    }

    /**
     * Returns false, so the checks in both image click handlers in initClickPhoto never stop the
     * picker from opening.
     */
    private fun disallowEdit(): Boolean{
        return false
    }

    companion object {
        /**
         * Stores entryType in the arguments bundle, which onCreate reads back; calling this
         * without an argument stores 0.
         */
        fun newInstance(entryType: Int = 0): FabuChangshangInfoFragment {
            val fragment = FabuChangshangInfoFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            fragment.arguments = args

            return fragment
        }
    }
}
