/*
 * Collects a company verification form (brand, company, address, contact, ID and credit-code
 * fields, category and several photos), pre-fills it from the user's saved record and submits it
 * as an add or an update. requestData loads two category lists and the user's info, and
 * initViewData copies any saved record into the views. On submit, uploadInfo validates the visible
 * fields. It then starts a chain: the logo goes to OSS, then the head icon, then the photo grid.
 * Each remaining step is triggered by a PhotoSelectEvent tagged with this fragment's hashCode, and
 * requestUpdateInfo finally posts all values, including the region names and category ids held in
 * fields.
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
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import hyz.app.gaodemaplibrary.OptionData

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
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.mine_fragment_upload_info_qiye.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.common.AppTipDialogFragment

/**
 * @Description: 填写企业认证信息
 */
class UploadInfoQiyeFragment : BaseFragment() {
    /**
     * Local paths of the ID-card front and back images; onActivityResult sets them for request
     * codes 1 and 2 and passes both to layout_photo_upload.
     */
    private var headIconJust = "";
    private var headIconBack = "";
    /**
     * Images for the second upload pair; the views label them as the business licence and the
     * authorization letter, and only the first is always required when jsz_layout is visible.
     */
    private var headIconJustJsz = "";  //营业执照
    private var headIconBackJsz = "";
    /**
     * Starts as a local gallery path and is replaced by the OSS file name once uploadPhoto
     * succeeds.
     */
    private var headIcon = "";  //头像
    /**
     * Empty, a local path, or a value beginning with "http" (loaded from the saved record);
     * uploadPhotoLogo uploads only the local-path case and then stores the returned OSS file name
     * here.
     */
    internal var headIconLogo = "";  //logo
    /**
     * Request codes 30 to 33 stay distinct from 1, 2 and 188 so that onActivityResult and
     * eventInfo can tell each picker result apart.
     */
    private var requestTypeJustJsz = 30;
    private var requestTypeBackJsz = 31;
    internal var requestTypeHeadIcon = 32;  //头像
    internal var requestTypeHeadIconLogo = 33;  //logo头像
    private var entryType = 0
    /**
     * Id of the saved record; 0 means none has been loaded, which makes requestUpdateInfo call
     * addQiyeRenzheng instead of updateQiyeRenzheng.
     */
    private var qiyeId=0

    private var isDisallowEdit = false

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_upload_info_qiye
    }

    companion object {
        /**
         * Builds the fragment with entryType stored in its arguments; onCreate reads it back.
         */
        fun newInstance(
            entryType: Int = 0,
        ) = UploadInfoQiyeFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
            }
        }
    }

    override fun getEmptyLayout(): View {
        return getMView().root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0 when the fragment was created without arguments.
        entryType = arguments?.getInt("entryType") ?: 0
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Lazy start for pager use: ignored until the view exists, then initRootLayout runs the first
     * time the page becomes visible while isInitRoot still reports false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * The base class inflates the view; initRootLayout runs here only if the page is already
     * visible, and otherwise setUserVisibleHint runs it later.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //初始化
        if (isUserVisible()) {    //第一次可见时执行
            initRootLayout()
        }
        return getMView()
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * Sets up the pickers, the three photo widgets and the click handlers; the handlers take both
     * the view and this fragment so they can call back into its internal methods.
     */
    override fun initView(mView: View) {
        // Presets the region picker indices by looking up the county name returned by
        // getDistrictLocation, on a background thread.
        initAddressOption(getDistrictLocation(mContext))
        //四张照片
        mView.layout_photo_select.initData(
            mContext!!, 4,
            188, null,
            AppUtil.getDisplayW(), 4,
            R.drawable.default_add_img, this
        )
        //身份证照片
        mView.layout_photo_upload.initData(
            mContext!!, R.drawable.sfrz_zm, R.drawable.sfrz_fm, this
        )
        mView.layout_photo_upload.renxiangmianTipText.text = "上传身份证人像面"
        mView.layout_photo_upload.guohuimianTipText.text = "上传身份证国徽面"
        //营业执照
        mView.layout_photo_upload_jsz.initData(
            mContext!!, R.drawable.rz_yyzz, R.drawable.rz_yyzz, this, requestTypeJustJsz, requestTypeBackJsz
        )
        // The second upload widget is reused for the licence pair, so its tip texts are
        // overwritten after initData.
        mView.jsz_tip_text.text = "营业执照和承诺授权书"
        mView.layout_photo_upload_jsz.renxiangmianTipText.text="上传营业执照"
        mView.layout_photo_upload_jsz.guohuimianTipText.text="上传承诺授权书"
        // Must run after the photo widgets are set up, because it installs default images and
        // click handlers on the head-icon and logo views.
        initClickPhoto()

        //出生年月
        mView.chushengnianyue.setOnClickListener(UploadInfoQiyeFragmentInitViewInlinedWithLambda1(mView, this))
        //地址
        mView.address_text.setOnClickListener(UploadInfoQiyeFragmentInitViewInlinedWithLambda2(mView, this))
        mView.shebeifenlei.setOnClickListener(UploadInfoQiyeFragmentInitViewInlinedWithLambda3(mView, this))

        //上传认证
        mView.confirm_text.text="上传认证"
        // The confirm button text set here is replaced by initViewData once a saved record with a
        // status arrives.
        mView.confirm_text.setOnClickListener(UploadInfoQiyeFragmentInitViewInlinedWithLambda4(mView,this))
    }

    //上传信息
    internal fun uploadInfo() {
        // Checks the fields in a fixed order and stops at the first failure. Branches with an
        // empty body rely on getContentIsEmpty to report the problem. Photo checks apply only to
        // sections whose layout is VISIBLE, and the category check is skipped when no category
        // list was loaded.
        if (getMView().header_view_layout_parent_logo.visibility==View.VISIBLE
            && headIconLogo.isEmpty()){
            showToast(mContext, "请上传公司logo")
        }else if (getMView().pinpaimingcheng.getContentIsEmpty(mContext!!)) {
        } else if (getMView().gongsimingcheng_text.getContentIsEmpty(mContext!!)) {
        } else if (getMView().address_text.getContentIsEmpty(mContext!!)) {
        } else if (getMView().youxiang_text.getContentIsEmpty(mContext!!)) {
        } else if (getMView().xingming_text.getContentIsEmpty(mContext!!)) {
        } else if (getMView().shenfenzhenghao.getContentIsEmpty(mContext!!)) {
        } else if (getMView().xinyongdaima.getContentIsEmpty(mContext!!)) {
        } else if (getMView().shebeifenlei.visibility == View.VISIBLE &&
            mListJingyfenleiInfo.isNotEmpty() &&
            getMView().shebeifenlei.getContentIsEmpty(mContext!!)
        ) {
        } else if (getMView().header_view_layout_parent.visibility==View.VISIBLE
            && headIcon.isEmpty()){
            showToast(mContext, "请上传头像")
        } else if (getMView().shenfenzheng_layout.visibility==View.VISIBLE
            && headIconJust.isEmpty()) {
            showToast(mContext, "请上传身份证人像面")
        } else if (getMView().shenfenzheng_layout.visibility==View.VISIBLE
            && headIconBack.isEmpty()) {
            showToast(mContext, "请上传身份证国徽面")
        } else if (getMView().jsz_layout.visibility==View.VISIBLE
            && headIconJustJsz.isEmpty()) {
            showToast(mContext, "请上传营业执照")
        } else if (getMView().jsz_layout.visibility==View.VISIBLE
            && getMView().layout_photo_upload_jsz.isHideGuohuiLayout().not()
            && headIconBackJsz.isEmpty()) {
            // The second licence image is required only while the widget shows its second slot.
            showToast(mContext, "请上传承诺授权书")
        }else if(getMView().yyzz_layout.visibility==View.VISIBLE
            && getMView().layout_photo_select.getCurrentRealImgListSize()<=0){
            // The photo grid must contain at least one real image when yyzz_layout is shown.
            showToast(mContext, "请上传组织机构照片")
        } else {
            // Starts the upload chain with the logo; uploadPhotoLogo then moves on to uploadPhoto
            // and the photo grid.
            uploadPhotoLogo(headIconLogo)
        }
    }

    //修改生日
    internal fun changeDate(textView: TextView) {
        // Opens a date picker for the given text view and writes the chosen date back through the
        // closure, using the same yyyy-MM-dd format.
        AppUtil.hideInput(mContext)
        val date = textView.text.toString()
        val selectedDate = Calendar.getInstance() // 系统当前时间
        // With no saved text, the picker opens 16 years before today; for example, in year Y it
        // opens at Y-16 on today's month and day.
        selectedDate.add(Calendar.YEAR, -16)
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // A non-empty text replaces that default, so a previously chosen date reopens in place.
        if (!TextUtils.isEmpty(date)) {
            selectedDate.time = sdf.parse(date)
        }
        val startDate = Calendar.getInstance() // 系统当前时间
        // Month 0 is January, so the earliest selectable day is 1 January 1900, keeping the
        // current time of day.
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance() // 系统当前时间
        // The latest selectable date is 10 years before today, which keeps the 16-year default
        // inside the range.
        endDate.add(Calendar.YEAR, -10)
        PickerDialogUtil.initTimePickView(mContext!!, UploadInfoQiyeFragmentChangeDateTimePickerViewClosure(sdf, textView),
            selectedDate, startDate, endDate, "选择出生年月").show()
    }

    /**
     * Shows the loading layout before the network calls; retry repeats the same path.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    //获取基础信息
    private fun requestData() {
        // Passing a null text view loads both category lists silently, with no loading dialog and
        // no picker opened afterwards.
        requestKindList(null,false)
        requestKindListPinpai(null)
        // Fetches the current user's info; on success the common handler runs first, then any
        // enterprise record in the data fills the form.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)),
            mContext!!, this, object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext!!, this@UploadInfoQiyeFragment, null)
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext!!,
                        this@UploadInfoQiyeFragment,
                        errorInfo, null
                    )
                }
            })
    }

    //显示企业认证信息
    private fun initViewData(bean: PersonInfoBean) {
        // Fills the form only when the record has a non-zero id; otherwise the views keep their
        // defaults and qiyeId stays 0.
        val businessCertifyDetail=bean.enterpriseInfo
        if (businessCertifyDetail.id!=0){
            qiyeId=businessCertifyDetail.id
            // Status 1 and 0 get their own button labels; any other status, including 2, keeps the
            // submit label.
            getMView().confirm_text.text = if (businessCertifyDetail.status==1){
                "认证已通过"
            }else if (businessCertifyDetail.status==0){
                "认证审核中"
            }else{
                "上传认证"
            }
            // For status 2, a non-empty reason is shown inline and in a one-button dialog; an
            // empty reason hides the inline tip and shows no dialog.
            if (businessCertifyDetail.status==2){
                getMView().fail_tip_text.visibility=if (businessCertifyDetail.reason.isNullOrEmpty()) View.GONE else View.VISIBLE
                getMView().fail_tip_text.text="未通过原因："+businessCertifyDetail.reason
                if (businessCertifyDetail.reason.isNullOrEmpty().not()){
                    AppTipDialogFragment.newInstance(
                        "认证未通过原因："+businessCertifyDetail.reason,
                        isShowAlpha = true,
                        isCancel = true,
                        confirmStr = "知道了",
                        cancelString = "取消",
                        confirmColor = R.color.main_color,
                        cancelColor = R.color.gray_82,
                        isHideCancel = true
                    ).show(childFragmentManager, AppTipDialogFragment::class.java.name)
                }
            }else{
                getMView().fail_tip_text.visibility=View.GONE
            }
            //品牌logo
            headIconLogo=businessCertifyDetail.logo?:""
            // Loads the saved logo with 6dp rounded corners; the value stays in headIconLogo, so
            // uploadPhotoLogo later skips it if it starts with "http".
            getMView().header_view_layout_logo.setImageURLRound(
                headIconLogo, AppUtil.dp2px(6f)
            )
            // Restores the brand id selected before, so a resubmit without reopening the brand
            // picker keeps it.
            categoryIdPinpai=businessCertifyDetail.brandId
            getMView().pinpaimingcheng.setContentStr(businessCertifyDetail.brandName)
            getMView().gongsimingcheng_text.setContentStr(businessCertifyDetail.name)
            // The region names are kept separately from the text view because requestUpdateInfo
            // sends these fields, not the displayed text.
            province = businessCertifyDetail?.province?:""
            city = businessCertifyDetail?.city?:""
            county = businessCertifyDetail?.county?:""
            getMView().address_text.setContentStr(businessCertifyDetail.province+businessCertifyDetail.city+businessCertifyDetail.county)
            getMView().address_xiangxi_text.setContentStr(businessCertifyDetail.address)
            getMView().youxiang_text.setContentStr(businessCertifyDetail.email)
            getMView().qiyeguanwang.setContentStr(businessCertifyDetail.website)
            getMView().xingming_text.setContentStr(businessCertifyDetail.cardName)
            getMView().shenfenzhenghao.setContentStr(businessCertifyDetail.cardNo)
            getMView().xinyongdaima.setContentStr(businessCertifyDetail.creditCode)
            // Rebuilds the category names and ids as comma-joined strings; for items named A and B
            // with category ids 3 and 7 this gives "A,B" and "3,7", and an empty list leaves both
            // empty.
            categoryStr=""
            categoryIdStr=""
            businessCertifyDetail.enterpriseCategoryList.forEach{
                if (categoryStr.isEmpty()){
                    categoryStr=it.name
                    categoryIdStr=it.categoryId.toString()
                }else{
                    categoryStr=categoryStr+","+it.name
                    categoryIdStr=categoryIdStr+","+it.categoryId
                }
            }
            getMView().shebeifenlei.setContentStr(categoryStr)
            //组织机构照片
            val listPhoto = ArrayList<PhotoListBean>()
            // Each path returned by getPhotoRealList becomes a PhotoListBean so the grid can show
            // the saved photos.
            AppUtil.getPhotoRealList(businessCertifyDetail.picture).forEach {
                val photoListBean = PhotoListBean()
                photoListBean.photoPath = it
                listPhoto.add(photoListBean)
            }
            getMView().layout_photo_select.setData(
                mContext!!,listPhoto,null
            )
        }
    }

    /**
     * Ignores cancelled or empty results; otherwise the request code chooses which image field and
     * widget receive the picked media.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == Activity.RESULT_OK) {
            // Request code 188 is the one given to layout_photo_select in initView, so the whole
            // picked list replaces the grid's data.
            if (requestCode == 188) {
                val selectListData: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                val listPhoto = java.util.ArrayList<PhotoListBean>()
                selectListData.forEach {
                    val photoListBean = PhotoListBean()
                    photoListBean.photoPath = it.path
                    listPhoto.add(photoListBean)
                }
                getMView().layout_photo_select.setData(
                    mContext!!, listPhoto,
                    null
                )
            } else if (requestCode == 1) {
                // Single-image slots take only the first selected item, and the widget is given
                // both paths of its pair so the other image stays shown.
                headIconJust = PictureSelector.obtainMultipleResult(data)[0].path
                getMView().layout_photo_upload.setData(headIconJust, headIconBack)
            } else if (requestCode == 2) {
                headIconBack = PictureSelector.obtainMultipleResult(data)[0].path
                getMView().layout_photo_upload.setData(headIconJust, headIconBack)
            } else if (requestCode == requestTypeJustJsz) {
                headIconJustJsz = PictureSelector.obtainMultipleResult(data)[0].path
                getMView().layout_photo_upload_jsz.setData(headIconJustJsz, headIconBackJsz)
            } else if (requestCode == requestTypeBackJsz) {
                headIconBackJsz = PictureSelector.obtainMultipleResult(data)[0].path
                getMView().layout_photo_upload_jsz.setData(headIconJustJsz, headIconBackJsz)
            } else if (requestCode == requestTypeHeadIcon) {
                headIcon = PictureSelector.obtainMultipleResult(data)[0].path
                getMView().header_view_layout.setHeadIcon(headIcon)
            } else if (requestCode == requestTypeHeadIconLogo) {
                headIconLogo = PictureSelector.obtainMultipleResult(data)[0].path
                getMView().header_view_layout_logo.setImageURLRound(
                    headIconLogo, AppUtil.dp2px(6f)
                )
            }
        }
    }

    //点击照片
    private fun initClickPhoto() {
        // Shows a default avatar and an add-image placeholder for the logo until a picture is
        // chosen or loaded.
        getMView().header_view_layout.setHeadIcon(R.drawable.morentouxiang_app)
        getMView().header_view_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) return
                // disallowEdit returns false, so these guards currently let every click through;
                // fast repeated taps are still dropped.
                if (disallowEdit()) return
                initPictureSelector(requestTypeHeadIcon)
            }
        })
        //品牌logo
        getMView().header_view_layout_logo.setImageURLRound(
            R.drawable.default_add_img
        )
        getMView().header_view_layout_logo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) return
                if (disallowEdit()) return
                initPictureSelector(requestTypeHeadIconLogo)
            }
        })
    }

    //获取权限
    private fun initPictureSelector(requestCode: Int) {
        // Asks for both external-storage permissions and opens the gallery only after a grant;
        // both denial paths show the same permission dialog.
        StringUtil.requestPermissions(
            mContext,
            object : BasePermission {
                // Opens an image-only gallery with a camera entry, preview and no cropping or
                // compression; the result arrives in onActivityResult under the given request
                // code.
                override fun grantPermission(permissionName: String) {
                    PictureSelector.create(this@UploadInfoQiyeFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style) // 主题样式设置 具体参考 values/styles
                        .selectionMode(1) // 多选 or 单选
                        .previewImage(true) // 是否可预览图片
                        .imageSpanCount(3) // 每行显示个数
                        .isCamera(true) // 是否显示拍照按钮
                        .isGif(false) // 是否显示gif图片
                        .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(false)
                        .compress(false)// 是否压缩
                        .synOrAsy(true) // 同步true或异步false 压缩 默认同步
                        .minimumCompressSize(100) // 小于100kb的图片不压缩
                        .forResult(requestCode)
                }

                override fun deniedAskPermission(permissionName: String) {
                    val errorText=getString(R.string.duxie_quxian_jujue_tip_text)
                    PermissionUtil.showPermissionDialog(mContext!!,errorText)
                }

                override fun deniedNoAskPermission(permissionName: String) {
                    val errorText=getString(R.string.duxie_quxian_jujue_tip_text)
                    PermissionUtil.showPermissionDialog(mContext!!,errorText)
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }
    /**
     * Shows the loading dialog for the whole chain. An empty path or a value beginning with "http"
     * in any letter case skips the upload and goes straight to uploadPhoto.
     */
    private fun uploadPhotoLogo(path: String) {
        mContext!!.showDialogLoading(true)
        if (path.isEmpty()) {
            uploadPhoto(headIcon)
        } else if (!path.startsWith("http", true)) {
            OSSUploadUtil.uploadOss(
                mContext!!, path,
                Constant.DIR_IMG,object :OSSUploadProgressCallback{
                    override fun onSuccess(filename: String, filepath: String) {
                        val mainThread = Thread.currentThread()
                        LogUtil.show(
                            "====fileName=====" + filename + "=======filePath=======" + filepath + "========" + mainThread.name, this@UploadInfoQiyeFragment)
                        // Replaces the local path with the OSS file name, so requestUpdateInfo
                        // sends the uploaded name.
                        headIconLogo=filename
                        uploadPhoto(headIcon)
                    }

                    override fun onUploading(uploadedSize: Int, leaveSize: String, fullSize: String) {
                    }

                    // A failed upload closes the loading dialog and ends the chain, so no later
                    // step or submit runs.
                    override fun onFail() {
                        val mainThread = Thread.currentThread()
                        LogUtil.show("========" + mainThread.name, this@UploadInfoQiyeFragment)
                        mContext!!.showDialogLoading(false)
                        showToast(mContext, "上传图片失败")
                    }

                }
            )
        } else {
            uploadPhoto(headIcon)
        }
    }
    /**
     * Same pattern as uploadPhotoLogo for the head icon; every path that does not fail ends by
     * asking the photo grid to upload its own images.
     */
    private fun uploadPhoto(path: String) {
        mContext!!.showDialogLoading(true)
        if (path.isEmpty()) {
            // The grid is given this fragment; its completion arrives in eventInfo as a
            // PhotoSelectEvent tagged with this fragment's hashCode.
            getMView().layout_photo_select.requestUploadPhoto(mContext!!, this)
        } else if (!path.startsWith("http", true)) {
            OSSUploadUtil.uploadOss(
                mContext!!, path,
                Constant.DIR_IMG,object :OSSUploadProgressCallback{
                    override fun onSuccess(filename: String, filepath: String) {
                        val mainThread = Thread.currentThread()
                        LogUtil.show(
                            "====fileName=====" + filename + "=======filePath=======" + filepath + "========" + mainThread.name, this@UploadInfoQiyeFragment)
                        // Stores the OSS file name in headIcon before moving on to the grid
                        // upload.
                        headIcon=filename
                        getMView().layout_photo_select.requestUploadPhoto(mContext!!, this@UploadInfoQiyeFragment)
                    }

                    override fun onUploading(uploadedSize: Int, leaveSize: String, fullSize: String) {
                    }

                    override fun onFail() {
                        val mainThread = Thread.currentThread()
                        LogUtil.show("========" + mainThread.name, this@UploadInfoQiyeFragment)
                        mContext!!.showDialogLoading(false)
                        showToast(mContext, "上传图片失败")
                    }

                }
            )
        } else {
            getMView().layout_photo_select.requestUploadPhoto(mContext!!, this)
        }
    }

    /**
     * Receives upload completions on the main thread and advances the chain; events are accepted
     * only when eventType equals this instance's hashCode string, so other screens' uploads are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        if (event.eventType == hashCode().toString()) {
            // Code 188 means the photo grid finished, which is the last upload, so the form is
            // submitted.
            if (event.requestCode == 188) {
                //认证信息 数据提交
                requestUpdateInfo()
            } else if (event.requestCode == 1) {
                // After code 1 (the ID-card widget), the next visible section uploads: licence
                // first, then the photo grid, and with neither visible the form is submitted.
                if (getMView().jsz_layout.visibility==View.VISIBLE){
                    //营业执照
                    getMView().layout_photo_upload_jsz.requestUploadPhoto(mContext!!, this)
                } else if (getMView().yyzz_layout.visibility==View.VISIBLE){
                    //组织机构
                    getMView().layout_photo_select.requestUploadPhoto(mContext!!, this)
                }else{
                    //认证信息 数据提交
                    requestUpdateInfo()
                }
            } else if (event.requestCode == requestTypeJustJsz) {
                // After the licence pair, only the photo grid may still be pending before the
                // submit.
                if (getMView().yyzz_layout.visibility==View.VISIBLE){
                    //组织机构
                    getMView().layout_photo_select.requestUploadPhoto(mContext!!, this)
                }else{
                    //认证信息 数据提交
                    requestUpdateInfo()
                }
            }
        }
    }

    //认证基本信息修改
    private fun requestUpdateInfo() {
        // Sends the form with the region names from showChoose or initViewData, the comma-joined
        // category ids (null when empty), the grid's photo value and the logo name.
        mContext!!.showDialogLoading(true)
        // A loaded record id selects the update call; otherwise the add call receives the same
        // fields without an id.
        BaseRequestUtil.requestApiString(
            if (qiyeId!=0)
                BaseRequestUtil.getHttpApi().updateQiyeRenzheng(
                    qiyeId, getUserId(mContext), getMView().xingming_text.getContentTextStr(),
                    getMView().gongsimingcheng_text.getContentTextStr(),
                    province, city, county,
                    getMView().address_xiangxi_text.getContentTextStr(),
                    getMView().youxiang_text.getContentTextStr(),
                    getMView().qiyeguanwang.getContentTextStr(),
                    getMView().shenfenzhenghao.getContentTextStr(),
                    getMView().xinyongdaima.getContentTextStr(),
                    categoryIdStr.ifEmpty { null },
                    getMView().layout_photo_select.getPhoto(),headIconLogo,
                    getMView().pinpaimingcheng.getContentTextStr()
                )
            else
                BaseRequestUtil.getHttpApi().addQiyeRenzheng(
                    getUserId(mContext), getMView().xingming_text.getContentTextStr(),
                    getMView().gongsimingcheng_text.getContentTextStr(),
                    province, city, county,
                    getMView().address_xiangxi_text.getContentTextStr(),
                    getMView().youxiang_text.getContentTextStr(),
                    getMView().qiyeguanwang.getContentTextStr(),
                    getMView().shenfenzhenghao.getContentTextStr(),
                    getMView().xinyongdaima.getContentTextStr(),
                    categoryIdStr.ifEmpty { null },
                    getMView().layout_photo_select.getPhoto(),headIconLogo,
                    getMView().pinpaimingcheng.getContentTextStr()
                ),
            mContext!!, this, object : HttpObserver<String>(mContext) {
                // On success, shows the server message, posts an UpdateUserInfoEvent tagged with
                // UpdateUserInfoActivity's class name, then opens MainActivity.
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext!!, this@UploadInfoQiyeFragment, null, 1
                    )
                    showToastCenterText(mContext!!, t.msg)

                    //最终完成回调
                    val eventUpdate = UpdateUserInfoEvent()
                    eventUpdate.eventType = UpdateUserInfoActivity::class.java.name
                    EventBusUtil.post(eventUpdate)
                    MainActivity.newInstance(mContext!!)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext!!, this@UploadInfoQiyeFragment, errorInfo, null, 1
                    )
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Region names sent on submit; set by initViewData and by the region picker.
     */
    internal var province = ""
    internal var city = ""
    internal var county = ""

    //品牌分类
    internal var isConfirmUpdate = false
    /**
     * Category picker state: display names and beans come from kindList(5), optionJingyfenlei is
     * the last single-select index, and categoryIdJingyfenlei is set only by the single-select
     * picker.
     */
    internal var categoryIdJingyfenlei = 0
    internal val mListJingyfenlei = ArrayList<String>()
    internal val mListJingyfenleiInfo = ArrayList<KindInfoBean>()
    private var optionJingyfenlei = 0

    /**
     * Shared by the saved-record fill and by the multi-select branches of both changeKind and
     * changeKindPinpai; each of these rebuilds both strings from scratch, so the last one to run
     * decides what requestUpdateInfo sends.
     */
    private var categoryStr=""
    private var categoryIdStr=""
    internal var categoryIdPinpai = 0
    internal val mListPinpai = ArrayList<String>()
    internal val mListPinpaiInfo = ArrayList<KindInfoBean>()
    private var optionPinpai = 0

    /**
     * Shows a toast and returns when no categories are loaded; otherwise it opens either a
     * single-choice wheel or a multi-select dialog.
     */
    internal fun changeKind(textView: TextView,isSingleSelect: Boolean=false) {
        AppUtil.hideInput(mContext)
        if (mListJingyfenleiInfo.isEmpty()) {
            showToast(mContext, "暂无分类")
            return
        }
        // The wheel opens at the last chosen index, and the chosen index also selects the bean
        // whose id is stored.
        if (isSingleSelect){
            PickerDialogUtil.initStringPickerView(mContext!!, optionJingyfenlei, mListJingyfenlei,object :
                OptionsPickerView.OnOptionsSelectListener{
                override fun onOptionsSelect(
                    options1: Int,
                    option2: Int,
                    options3: Int,
                    options4: Int,
                    view: View?
                ) {
                    textView.text = mListJingyfenlei[options1]
                    optionJingyfenlei = options1
                    categoryIdJingyfenlei =
                        mListJingyfenleiInfo[optionJingyfenlei].id
                }
            }, "选择企业类型", R.color.black).show()
            return
        }
        // The multi-select dialog works on the bean list itself, so selection flags stay on the
        // beans between openings.
        val dialog = SelectListDialogFragment.newInstance(
            mListJingyfenleiInfo, "选择企业类型",
            0
        )
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                // On confirm, only beans flagged isSelectBase are joined, in list order, into the
                // names shown and the ids sent.
                categoryStr=""
                categoryIdStr=""
                mListJingyfenleiInfo.forEach {
                    if (it.isSelectBase){
                        if (categoryStr.isEmpty()){
                            categoryStr=it.name
                            categoryIdStr=it.id.toString()
                        }else{
                            categoryStr=categoryStr+","+it.name
                            categoryIdStr=categoryIdStr+","+it.id
                        }
                    }
                }
                textView.text=categoryStr
            }
        }
        dialog.show(childFragmentManager, SelectListDialogFragment::class.java.name)
    }

    /**
     * Fetches the list only while it is empty; when a text view is given, a loading dialog is
     * shown and the closure receives the view and mode so the picker can follow the load.
     */
    internal fun requestKindList(textView: TextView?,isSingleSelect: Boolean=false) {
        if (mListJingyfenleiInfo.isEmpty()) {
            if (textView != null) {
                mContext!!.showDialogLoading(true)
            }
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().kindList(5),
                mContext!!, this, UploadInfoQiyeFragmentRequestKindListClosure(this, isSingleSelect,textView, mContext)
            )
        } else {
            // With the list already loaded, a non-null view opens the picker at once, and a null
            // view does nothing.
            textView?.let {
                changeKind(textView,isSingleSelect)
            }
        }
    }

    //初始化区域数据
    internal var option1 = 0
    /**
     * option1 to option3 are the province, city and county indices used to open the region picker,
     * and the Id fields hold the matching area ids.
     */
    internal var option2 = 0
    internal var option3 = 0
    internal var option1Id = ""
    internal var option2Id = ""
    internal var option3Id = ""

    //初始化地址数据
    private fun initAddressOption(county: String) {
        // An empty county name skips the search, leaving every index at 0.
        if (county.isNotEmpty()) {
            // The area data is loaded and searched on an executor thread so the view setup does
            // not wait for it.
            ExecutorObj.newExecutorService().execute {
                OptionData.getAreaList(mContext)
                var isFind = false
                for (i in OptionData.areaList1.indices) {
                    // The inner break ends only the county loop; these isFind checks stop the
                    // outer loops, so the first match in list order wins.
                    if (isFind) {
                        break
                    }
                    val area = OptionData.areaList1[i]
                    for (j in area.child.indices) {
                        if (isFind) {
                            break
                        }
                        val area2 = area.child[j]
                        for (k in area2.child.indices) {
                            val area3 = area2.child[k]
                            // For example, a match at province 2, city 0, county 5 sets the
                            // indices to 2, 0 and 5 along with the three area ids.
                            if (area3.name == county) {
                                option1 = i
                                option1Id = area.id
                                option2 = j
                                option2Id = area2.id
                                option3 = k
                                option3Id = area3.id
                                isFind = true
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    //跳转到地址查看选择弹窗
    internal fun showChoose(textView: TextView) {
        // Loads the area data synchronously, then opens the three-level picker at the stored
        // indices.
        AppUtil.hideInput(mContext)
        OptionData.getAreaList(mContext)
        PickerDialogUtil.initCityPickView(
            mContext!!, option1, option2, option3,
            OptionData.areaList1, OptionData.areaList2,
            OptionData.areaList3,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, i4: Int, view: View?) {
                    // The three lists are indexed in parallel; the selected indices pick the
                    // province, city and county whose names are joined with no separator for
                    // display.
                    val tx =
                        (OptionData.areaList1[options1] as Area).name +
                            (OptionData.areaList2[options1][options2] as Area).name +
                            (OptionData.areaList3[options1][options2][options3] as Area).name
                    option1Id = (OptionData.areaList1[options1] as Area).id
                    option2Id =
                        (OptionData.areaList2[options1][options2] as Area).id
                    option3Id =
                        (OptionData.areaList3[options1][options2][options3] as Area).id
                    // The names are stored separately for requestUpdateInfo, and the indices are
                    // saved so the picker reopens at this choice.
                    province = (OptionData.areaList1[options1] as Area).name
                    city = (OptionData.areaList2[options1][options2] as Area).name
                    this@UploadInfoQiyeFragment.county =
                        (OptionData.areaList3[options1][options2][options3] as Area).name
                    textView.text = tx
                    option1 = options1
                    option2 = options2
                    option3 = options3
                }
            },"选择地区",R.color.black).show()
    }

    /**
     * Works like changeKind over the brand list, but defaults to single choice, where the chosen
     * bean's id goes to categoryIdPinpai, which is sent as the brand id.
     */
    internal fun changeKindPinpai(textView: TextView, isSingleSelect: Boolean = true) {
        AppUtil.hideInput(mContext)
        if (mListPinpaiInfo.isEmpty()) {
            showToast(mContext, "暂无品牌")
            return
        }
        if (isSingleSelect){
            PickerDialogUtil.initStringPickerView(mContext!!, optionPinpai, mListPinpai,object :
                OptionsPickerView.OnOptionsSelectListener{
                override fun onOptionsSelect(
                    options1: Int,
                    option2: Int,
                    options3: Int,
                    options4: Int,
                    view: View?
                ) {
                    textView.text = mListPinpai[options1]
                    optionPinpai = options1
                    categoryIdPinpai =
                        mListPinpaiInfo[optionPinpai].id
                }
            }, "选择品牌", R.color.black).show()
            return
        }
        val dialog = SelectListDialogFragment.newInstance(
            mListPinpaiInfo, "选择品牌",
            0
        )
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                // This multi-select branch writes the same categoryStr and categoryIdStr as the
                // category picker, replacing its selection.
                categoryStr=""
                categoryIdStr=""
                mListPinpaiInfo.forEach {
                    if (it.isSelectBase){
                        if (categoryStr.isEmpty()){
                            categoryStr=it.name
                            categoryIdStr=it.id.toString()
                        }else{
                            categoryStr=categoryStr+","+it.name
                            categoryIdStr=categoryIdStr+","+it.id
                        }
                    }
                }
                textView.text=categoryStr
            }
        }
        dialog.show(childFragmentManager, SelectListDialogFragment::class.java.name)
    }

    /**
     * Same load-then-open rule as requestKindList, using kindList(1) and the brand picker.
     */
    private fun requestKindListPinpai(textView: TextView?,isSingleSelect: Boolean=true) {
        if (mListPinpaiInfo.isEmpty()) {
            if (textView != null) {
                mContext!!.showDialogLoading(true)
            }
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().kindList(1),
                mContext!!, this, UploadInfoQiyeFragmentRequestKindListPinpaiClosure(this, isSingleSelect,textView, mContext)
            )
        } else {
            textView?.let {
                changeKindPinpai(textView,isSingleSelect)
            }
        }
    }
    /**
     * Always returns false, so the photo click guards never block editing.
     */
    private fun disallowEdit():Boolean{
        return false
    }
}
