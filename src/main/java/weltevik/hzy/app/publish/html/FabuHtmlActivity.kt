/*
 * Runs a screen where a logged-in user writes a rich-text news post, picks one of four categories
 * and submits it. The editor is a local HTML page in a WebView, driven through mRichEditorAction
 * and reporting back through a JavaScript interface. Gallery images are inserted into the editor
 * by local path. uploadPic later uploads each image to OSS, swaps its local path for the uploaded
 * name in the HTML, and calls requestFabu once the imgSize counter reaches zero. Keyboard height
 * callbacks resize the flAction panel to the keyboard height and set its visibility, since the
 * window itself never resizes for the keyboard.
 */
package weltevik.hzy.app.publish.html

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType

import com.even.mricheditor.RichEditorAction
import com.even.mricheditor.RichEditorCallback

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import kotlinx.android.synthetic.main.html_activity_fabu_html.*

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.publish.FabuPhotoVodActivity
import weltevik.hzy.app.util.isNoLoginToLogin

/**
 * Implements KeyboardHeightObserver so that keyboardHeightProvider, started in initView and closed
 * in onDestroy, reports keyboard show and hide events to onKeyboardHeightChanged.
 */
class FabuHtmlActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * Counter of outstanding image uploads: each successful upload decrements it, and the post is
     * sent only when a decrement lands exactly on zero. With three images and imgSize 3,
     * publishing happens on the third success.
     */
    var imgSize = 0
    /**
     * Mirrors the isShow flag from the most recent keyboard callback.
     */
    internal var isShowKeyBoard: Boolean = false
    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    /**
     * @param isShow 输入法是否处于显示状态
     * @param height 键盘 + 输入法总高度
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("=====onKeyboardHeightChanged===height=======$height=isShow==$isShow", "height")
        // On show, the height is stored through StringUtil so later panel sizing can reuse it, and
        // the panel is resized while kept INVISIBLE.
        isShowKeyBoard = isShow
        if (isShow) {
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()

            // After 200 ms, and only if the activity is not finishing, the work runs on a new
            // thread rather than the UI thread.
            webView.postDelayed(object : Runnable {
                override fun run() {
                    if (!isFinishing) {
                        Thread(FabuHtmlActivityOnKeyboardHeightChangedClosure1x1).start()
                    }
                }
            }, 200)

            emoji_img.isSelected = false
        } else {
            // A VISIBLE panel is an explicitly opened panel and stays open when the keyboard
            // hides; an INVISIBLE placeholder falls through and becomes GONE.
            if (flAction.visibility == View.VISIBLE) {
                return
            }
            flAction.visibility = View.GONE
            emoji_img.isSelected = false
        }

    }

    /**
     * INVISIBLE still takes layout space, so the panel reserves the keyboard's height; a stored
     * height of 0 means none is known yet, and the panel is left unchanged.
     */
    private fun setHeightEmoji() {
        val keyBoardHeight = StringUtil.getKeyBoardHeight()
        if (keyBoardHeight != 0) {
            flAction.visibility = View.INVISIBLE
            val layoutParams = flAction.layoutParams
            layoutParams.height = keyBoardHeight
            flAction.layoutParams = layoutParams
        }
    }

    /**
     * Same sizing as setHeightEmoji but GONE, so at startup the panel has the right height without
     * taking any space.
     */
    private fun setHeightEmojiInit() {
        val keyBoardHeight = StringUtil.getKeyBoardHeight()
        if (keyBoardHeight != 0) {
            flAction.visibility = View.GONE
            val layoutParams = flAction.layoutParams
            layoutParams.height = keyBoardHeight
            flAction.layoutParams = layoutParams
        }
    }


    override fun getLayoutId(): Int = R.layout.html_activity_fabu_html

    override fun getEmptyLayout(): View = root_layout


    private var title = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        // newInstance always puts a title extra, so launches through it supply a value here;
        // entryType keeps its default 0 when the extra is absent.
        title = intent.getStringExtra("title")
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }


    override fun onBackPressed() {
        // Back first closes the panel, whether VISIBLE or INVISIBLE, and only a second press
        // leaves the screen.
        if (flAction.visibility != View.GONE) {
            emoji_img.isSelected = false
            flAction.visibility = View.GONE
            return
        }
        super.onBackPressed()
    }

    /**
     * Ensures the global layout listener on title_edit is added once, not on every resume.
     */
    private var isFirstResume = true

    /**
     * HTML inserted into the editor in onPageFinished when non-empty.
     */
    internal var htmlContent = ""

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            title_edit.viewTreeObserver.addOnGlobalLayoutListener(FabuHtmlActivityOnResumeClosure(this))
        }
        // On resume, a reserved INVISIBLE panel collapses to GONE, while an open VISIBLE one
        // stays.
        if (flAction.visibility != View.VISIBLE) {
            flAction.visibility = View.GONE
            emoji_img.isSelected = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops keyboard height reporting once the activity is gone.
        keyboardHeightProvider?.close()
    }

    override fun initView() {
        // initWebView runs first so the lateinit mRichEditorAction exists before any button
        // handler below can call it.
        initWebView()
        setHeightEmojiInit()
        keyboardHeightProvider = KeyboardHeightProvider(getMContext(), this)
        keyboardHeightProvider?.start()

        immersionBar()
                ?.statusBarDarkFont(true, 0.2f)
                ?.keyboardEnable(false, 50)
                ?.fitsSystemWindows(true)
                ?.statusBarColor(R.color.white)
                ?.init()
        // With ADJUST_NOTHING the window does not shrink for the keyboard, so the flAction height
        // is what keeps content above it.
        getMContext().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Limits the title to 100 characters.
        AppUtil.setLengthInputFilter(title_edit, 100)

        title_edit.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                emoji_img.isSelected = false
                getMContext().window.decorView.clearFocus()//清除输入框焦点
                EditTextUtil.showSoft(getMContext(), title_edit)// 获得焦点
            }
            // Returning false lets the EditText still handle the touch normally after focus is
            // moved.
            false
        }

        kind_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeKind(kind_text)
        }
        // Index 0 matches the first entry of mListKind, which is the text shown here, so display
        // and submitted category agree.
        optionKind = 0
        kind_text.text = "热点资讯"
        layout_header.setTitle(title)

        confirm_text.setOnClickListener(FabuHtmlActivityInitViewClosure3(this))

        photo_fabu_bot.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(getMContext())
            initPictureSelector()
        }
        camera_fabu_bot.setOnClickListener(FabuHtmlActivityInitViewClosure5)
        jiacu_fabu_bot.setOnClickListener {
            // Flips the button's own selected state and sends a bold command to the editor.
            jiacu_fabu_bot.isSelected = !jiacu_fabu_bot.isSelected
            mRichEditorAction.bold()
        }
        shipin_fabu_bot.setOnClickListener(FabuHtmlActivityInitViewClosure7)
        initData()
    }

    /**
     * Publishes the html field. With no local images it sends either an empty photo string or the
     * comma-joined imagesHttp. Otherwise it uploads every local path in parallel and publishes
     * from the last successful callback.
     */
    fun uploadPic(images: ArrayList<String>) {
        getMContext().showDialogLoading(true)
        var content = html
        if (images.size == 0) {
            if (imagesHttp.isEmpty()) {
                requestFabu(content,"")
            } else {
                imagesHttp.forEach {
                    // Joins with commas without a leading one, so ["a","b"] gives "a,b".
                    imgPostUrl = if (TextUtils.isEmpty(imgPostUrl)) "$imgPostUrl$it" else imgPostUrl + "," + it
                }
                requestFabu(content,imgPostUrl)
                // Reset so a later call does not append to this list.
                imgPostUrl = ""
            }
        } else
            images.forEach {
                OSSUploadUtil.uploadOss(getMContext() as Activity, it, Constant.DIR_IMG,
                        object : OSSUploadProgressCallback {
                            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                            }

                            override fun onSuccess(fileName: String, filePath: String) {
                                // Kotlin's String replaceFirst is literal, so each success
                                // replaces one occurrence of its local path with the uploaded
                                // name, and the callbacks share one content string.
                                content = content.replaceFirst(filePath, fileName)
                                LogUtil.show(content)
                                imgSize--
                                imgPostUrl = if (TextUtils.isEmpty(imgPostUrl)) "$imgPostUrl$fileName" else imgPostUrl + "," + fileName
                                if (imgSize == 0) {
                                    // The comma list built above is replaced by the image names
                                    // found in the final HTML, so the photo field follows the
                                    // content.
                                    imgPostUrl = AppUtilJava.findImg(content)
                                    LogUtil.show("------------+++++++++++--=========$imgPostUrl")
                                    requestFabu(content,imgPostUrl)
                                    imgPostUrl = ""
                                }
                            }

                            override fun onFail() {
                                // Clears the photo list and hides loading; imgSize and content are
                                // left as they are.
                                imgPostUrl = ""
                                showToast(this@FabuHtmlActivity, "上传图片失败")
                                getMContext().showDialogLoading(false)
                            }
                        })
            }
    }

    var imgPostUrl = ""
    internal var html = ""

    private fun requestFabu(content: String, photo: String) {
        getMContext().showDialogLoading(true)
        // Sends user id, current title text, HTML content, photo string and the category index
        // optionKind.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.fabuZixun(
                getUserId(getMContext()),
                title_edit.text.toString(),
                content.toString(),
                photo,
                optionKind
        ), getMContext(), this, object : HttpObserver<String>(getMContext()) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@FabuHtmlActivity, null, 1)
                showToastCenterText(getMContext(), t.msg)
                // Broadcasts a publish success with type 0 over the event bus, then opens
                // MainActivity.
                val successEvent = FabuPhotoVodActivity.PublishSuccessEvent()
                successEvent.type =0
                EventBusUtil.post(successEvent)
                MainActivity.newInstance(getMContext())

            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@FabuHtmlActivity, errorInfo, null, 1)
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView.clearHistory()
        webView.clearCache(true)
        webView.clearFormData()
        webView.webViewClient = object : WebViewClient() {
            // Every link is loaded inside this WebView instead of being handed to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The editor script is ready only after the page loads, so the initial HTML and
                // the 16 font size are applied here.
                if (!TextUtils.isEmpty(htmlContent)) {
                    mRichEditorAction.insertHtml(htmlContent)
                }
                mRichEditorAction.fontSize(16)
            }
        }

        // WebView长按
        webView.setOnLongClickListener(FabuHtmlActivityInitWebViewClosure2(this))

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        mRichEditorCallback = FabuHtmlActivityInitWebViewClosure3(this)
        // Exposes mRichEditorCallback to the page's JavaScript under the name MRichEditor.
        webView.addJavascriptInterface(mRichEditorCallback, "MRichEditor")
        webView.loadUrl("file:///android_asset/richEditor.html")
        // Assigned synchronously right after loadUrl, so it is set before onPageFinished can run
        // on the main thread.
        mRichEditorAction = RichEditorAction(webView)
    }

    internal var images = ArrayList<String>()
    /**
     * Remote image addresses used by uploadPic when there are no new local images.
     */
    internal var imagesHttp = ArrayList<String>()

    /**
     * Opens the gallery only after the storage permissions are granted. It allows up to nine
     * images, three per row, with no camera, GIFs or cropping, and compression off. The result
     * comes back to onActivityResult under requestCode.
     */
    private fun initPictureSelector(requestCode: Int = PictureConfig.CHOOSE_REQUEST) {
        StringUtil.requestPermissions(getMContext(), object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(getMContext())
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .maxSelectNum(9)
                        .isCamera(false)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                // Both denial paths show the same permission dialog.
                PermissionUtil.showPermissionDialog(getMContext(), getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(getMContext(), getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }


    /**
     * Launch type from the intent extra, default 0.
     */
    private var entryType = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val pictureSelector = data
                    // Only image results are inserted, each by local path; those paths are what
                    // uploadPic later replaces with uploaded names.
                    PictureSelector.obtainMultipleResult(pictureSelector).forEach {
                        if (it.pictureType.contains("image", true)) {
                            mRichEditorAction.insertImageUrl(it.path)
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(mContext: Context, title: String = "发布", entryType: Int = 0) {
            // Leaves without starting the screen when isNoLoginToLogin returns false.
            if (!mContext.isNoLoginToLogin()) return
            mContext.startActivity(Intent(mContext, FabuHtmlActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("entryType", entryType))
        }
    }


    override fun onPause() {
        super.onPause()

    }

    internal lateinit var mRichEditorCallback: RichEditorCallback
    internal lateinit var mRichEditorAction: RichEditorAction

    // --------------分类----------------------------------
    private val mListKind = ArrayList<String>()
    /**
     * Index into mListKind sent as the category; 0 to 3 once the list is filled.
     */
    internal var optionKind: Int = 0

    private fun changeKind(textView: TextView) {
        AppUtil.hideInput(getMContext())
        // Fills the four categories once and reuses them on later opens.
        if (mListKind.isEmpty()) {
            mListKind.add("热点资讯")
            mListKind.add("公司动态")
            mListKind.add("行业新闻")
            mListKind.add("政策解读")
        }
        // The picker opens on the current optionKind; choosing "行业新闻" sets the text to it and
        // optionKind to 2.
        PickerDialogUtil.initStringPickerView(getMContext(), optionKind, mListKind, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, options4, v ->
            textView.text = mListKind[options1]
            optionKind = options1
        }, "选择资讯分类", R.color.black).show()
    }

    /**
     * Called at the end of initView; it has an empty body.
     */
    private fun initData() {

    }
}
