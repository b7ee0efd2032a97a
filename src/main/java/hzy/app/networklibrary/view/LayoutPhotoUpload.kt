/*
 * A FrameLayout with two photo slots, which its field comments describe as the front and back of
 * an ID card. Tapping a slot asks for storage permission and then opens a single-image picker with
 * that slot's request code. setData fills the slots from strings. requestUploadPhoto then uploads
 * the front and, unless the back layout is hidden, the back, and posts both values on EventBus.
 * initData must run before taps do anything, because it stores the placeholders and request codes
 * and attaches the click listeners.
 */
package hzy.app.networklibrary.view

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import org.greenrobot.eventbus.EventBus

class LayoutPhotoUpload constructor(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {

    //身份证正面
    var headIconJust = ""
    //身份证反面
    var headIconBack = ""

    /**
     * When true, taps on either slot only show a toast and never open the picker; see
     * disallowEdit.
     */
    var isDisallowEdit = false
    
    /**
     * Default request codes passed to forResult. initData can replace them per instance, and the
     * upload chain compares against the instance fields, not these constants.
     */
    companion object {
        //相册取图 正面
        const val IMAGE_PICKER_CARD_JUST = 1
        //相册取图 反面
        const val IMAGE_PICKER_CARD_BACK = 2
    }

    /**
     * Assigned in init during construction, so it is set before any other member can read it.
     */
    private lateinit var view: View

    //默认照片 正面
    private var defaultAddImgJust = 0
    //默认照片 反面
    private var defaultAddImgBack: Int = 0

    //选择身份证正面
    private var requestCodeJust = IMAGE_PICKER_CARD_JUST
    //选择身份证反面
    private var requestCodeBack = IMAGE_PICKER_CARD_BACK


    fun getUploadTipText(): TextView {
        // Each call repeats the lookup; the result is typed as TextViewApp and returned as a
        // TextView.
        return view.findViewById<TextViewApp>(R.id.upload_tip_text)
    }

    fun getGuohuimianTipText(): TextView {
        return view.findViewById<TextViewApp>(R.id.guohuimian_tip_text)
    }

    fun getRenxiangmianTipText(): TextView {
        return view.findViewById<TextViewApp>(R.id.renxiangmian_tip_text)
    }

    // 属性写法（调用处用 renxiangmianTipText / guohuimianTipText）
    val renxiangmianTipText: TextView @JvmName("renxiangmianTipTextView") get() = getRenxiangmianTipText()
    val guohuimianTipText: TextView @JvmName("guohuimianTipTextView") get() = getGuohuimianTipText()

    // 方法写法（调用处用 getHeadIconJust() / getHeadIconBack()）
    @JvmName("getHeadIconJustValue")
    fun getHeadIconJust(): String = headIconJust

    /**
     * The JvmName is needed because the public property headIconBack already generates a JVM
     * getter named getHeadIconBack().
     */
    @JvmName("getHeadIconBackValue")
    fun getHeadIconBack(): String = headIconBack

    /**
     * INVISIBLE keeps the space both views occupy. Hiding guohuimian_layout makes
     * isHideGuohuiLayout return true, so requestUploadPhoto stops after the front side.
     */
    fun hideGuohuiLayout() {
        val tempLayoutGuohui = view.findViewById<LinearLayout>(R.id.guohuimian_layout)
        tempLayoutGuohui.visibility = View.INVISIBLE

        val tempViewGuohui = view.findViewById<View>(R.id.upload_view_temp)
        tempViewGuohui.visibility = View.INVISIBLE

    }

    fun isHideGuohuiLayout() : Boolean {
        val guohuimianLayout = view.findViewById<LinearLayout>(R.id.guohuimian_layout)
        // Both INVISIBLE and GONE count as hidden; only VISIBLE counts as shown.
        return guohuimianLayout.visibility != View.VISIBLE
    }


    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        // Inflating with this as the root attaches the layout and returns this FrameLayout, so
        // view is the container, and later lookups search the inflated children.
        this.view = LayoutInflater.from(mContext).inflate(R.layout.layout_photo_upload, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * @param mContext              当前页面
     * @param defaultAddImgJust     默认背景 1
     * @param defaultAddImgBack     默认背景 2
     * @param requestCodeJust      选择正面图片的 请求code
     * @param requestCodeBack      选择反面图片的 请求code
     * @param fragment              选择图片的 回调fragment
     */
    fun initData(mContext: BaseActivity, defaultAddImgJust: Int = R.drawable.default_placeholder, defaultAddImgBack: Int = R.drawable.default_placeholder,
                 fragment: BaseFragment? = null, requestCodeJust: Int = IMAGE_PICKER_CARD_JUST, requestCodeBack: Int = IMAGE_PICKER_CARD_BACK) {
        // setData reads the placeholders and the click listeners and upload chain read the request
        // codes, so all four must be stored before those run.
        this.defaultAddImgJust = defaultAddImgJust
        this.defaultAddImgBack = defaultAddImgBack
        this.requestCodeJust = requestCodeJust
        this.requestCodeBack = requestCodeBack

        initClickPhoto(mContext, fragment)
        // Clears both paths and shows the placeholders, so a reinitialised view never keeps old
        // photos.
        setData("", "")
    }

    /**
     * Null becomes "", and "" means no photo, so the placeholder background is shown. Otherwise
     * the background is cleared so the placeholder does not show around the image, which is loaded
     * with 4dp rounded corners.
     */
    fun setData(just: String?, back: String?) {
        headIconJust = just ?: ""
        headIconBack = back ?: ""

        if (headIconJust.isEmpty()) {
            view.findViewById<ImageView>(R.id.renxiangmian_img).setBackgroundResource(defaultAddImgJust)
        } else {
            view.findViewById<ImageView>(R.id.renxiangmian_img).setBackgroundResource(0)

            //图片加载
            val newItemUserImg = view.findViewById<ImageView>(R.id.renxiangmian_img)
            newItemUserImg.setImageURLRound(headIconJust, StringUtil.dp2px(4f))
        }


        if (headIconBack.isEmpty()) {
            view.findViewById<ImageView>(R.id.guohuimian_img).setBackgroundResource(defaultAddImgBack)
        } else {
            view.findViewById<ImageView>(R.id.guohuimian_img).setBackgroundResource(0)

            //图片加载
            val newItemUserImg = view.findViewById<ImageView>(R.id.guohuimian_img)
            newItemUserImg.setImageURLRound(headIconBack, StringUtil.dp2px(4f))
        }
    }


    /**
     * 是否允许编辑
     */
    private fun disallowEdit(mContext: BaseActivity): Boolean {
        // Returns true when the tap must be ignored, after telling the user why.
        if (isDisallowEdit) {
            mContext.showToast("信息已审核通过，不可修改")
            return true
        }
        return false
    }

    /**
     * 照片点击逻辑
     */

    private fun initClickPhoto(mContext: BaseActivity, baseFragment: BaseFragment?) {
        view.findViewById<ImageView>(R.id.renxiangmian_img).setOnClickListener {
            // Drops repeated taps in quick succession so the picker isn't opened twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (disallowEdit(mContext)) return@setOnClickListener

            photoClick(requestCodeJust, mContext, baseFragment)
        }

        view.findViewById<ImageView>(R.id.guohuimian_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (disallowEdit(mContext)) return@setOnClickListener

            photoClick(requestCodeBack, mContext, baseFragment)
        }
    }

    private fun photoClick(requestCode: Int, mContext: BaseActivity, baseFragment: BaseFragment?) {
        uploadPhoto(requestCode, mContext, baseFragment)
    }


    /**
     * 选择图片
     */
    private fun uploadPhoto(requestCode: Int, mContext: BaseActivity, baseFragment: BaseFragment?) {
        //权限
        initPhotoSelector(mContext, baseFragment, requestCode)
    }

    private fun pushEvent(mContext: BaseActivity, baseFragment: BaseFragment?) {
        // Receivers can match the event to its sender. eventType is the fragment's hash code when
        // a fragment is given, else the activity's, as a string. requestCode is always
        // requestCodeJust, even when the chain ends on the back side, and both values travel
        // together.
        val event = PhotoSelectEvent()
        //如果是fragment
        event.eventType = (baseFragment?.hashCode()
                ?: mContext.hashCode()).toString()
        event.requestCode = requestCodeJust
        event.cardJust = headIconJust
        event.cardBack = headIconBack
        EventBus.getDefault().post(event)

    }

    private fun uploadUrlJust(imageUrl: String, requestCode: Int, mContext: BaseActivity, baseFragment: BaseFragment? = null) {
        mContext.showDialogLoading(true, true)

        //已是网络地址，无需上传
        if (imageUrl.startsWith("http", true)) {
            // If both request codes are equal, this branch always wins and the back side is never
            // reached.
            if (requestCode == requestCodeJust) {
                //判断是否隐藏了 国徽面
                if (isHideGuohuiLayout()) {
                    pushEvent(mContext, baseFragment)
                } else {
                    uploadUrlJust(headIconBack, requestCodeBack, mContext, baseFragment)
                }
            } else if (requestCode == requestCodeBack) {
                pushEvent(mContext, baseFragment)
            }

            return
        }

        OSSUploadUtil.uploadOss(mContext,
            imageUrl,
            Constant.DIR_IMG,
            object : OSSUploadProgressCallback {
                override fun onSuccess(fileName: String, filePath: String) {
                    val thread2 = Thread.currentThread()
                    LogUtil.show("====fileName=====$fileName" +
                            "=======filePath=======$filePath" +
                            "========${thread2.name}")

                    // Replacing the local path with the uploaded fileName makes the posted event
                    // carry server names, and a second requestUploadPhoto won't upload this side
                    // again.
                    if (requestCode == requestCodeJust) {
                        //正面
                        headIconJust = fileName

                        //判断是否隐藏了 国徽面
                        if (isHideGuohuiLayout()) {
                            pushEvent(mContext, baseFragment)
                        } else {
                            uploadUrlJust(headIconBack, requestCodeBack, mContext, baseFragment)
                        }

                    } else if (requestCode == requestCodeBack) {
                        //反面
                        headIconBack = fileName
                        pushEvent(mContext, baseFragment)
                    }

                }

                // A failed upload ends the chain with no event posted, and the side keeps its
                // local path.
                override fun onFail() {
                    mContext.showToast("上传图片失败")
                    mContext.showDialogLoading(false)
                }

                // Progress updates are ignored; the loading dialog is the only feedback.
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {

                }
            })
    }


    /**
     * Entry point for submitting. The keyboard is hidden first, and the chain always starts with
     * the front side.
     */
    fun requestUploadPhoto(mContext: BaseActivity, baseFragment: BaseFragment? = null) {
        AppUtil.hideInput(mContext)

        //先判断正面
        uploadUrlJust(headIconJust, requestCodeJust, mContext, baseFragment)
    }


    private fun initPhotoSelector(mContext: BaseActivity, baseFragment: BaseFragment?, requestCode: Int) {
        // The gallery opens only after both storage permissions are granted.
        StringUtil.requestPermissions(mContext,
                object : BasePermission {
                    override fun grantPermission(name: String) {
                        // Creating the selector from the fragment sends the result, tagged with
                        // requestCode, to that fragment; otherwise it goes to the activity.
                        val selector: PictureSelector = if (baseFragment != null) {
                            PictureSelector.create(baseFragment)
                        } else {
                            PictureSelector.create(mContext)
                        }

                        // Cropping and compression are off, so the picker returns the original
                        // file, and selectionMode(1) limits it to one image.
                        selector.openGallery(PictureMimeType.ofImage())// 仅图片
                            .theme(R.style.picture_QQ_style)//主题样式
                            .previewImage(true)//是否可预览图片 true or false
                            .previewVideo(true)// 是否可预览视频 true or false
                            .imageSpanCount(3)// 每行显示个数 int
                            .selectionMode(1)// 单选
                            .isCamera(true)// 是否显示拍照按钮
                            .isGif(true)// 是否显示gif图片 true or false
                            .isZoomAnim(true)// 图片列表点击 缩放效果
                            .enableCrop(false)// 是否裁剪 true or false
                            .compress(false)// 是否压缩 true or false
                            .synOrAsy(true)//同步压缩
                            .videoMaxSize(100)//视频最大尺寸
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .forResult(requestCode)
                    }

                    // Both denial paths, with or without "don't ask again", show the same
                    // explanatory dialog.
                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
                    }
                }
                , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

}
