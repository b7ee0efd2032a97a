/*
 * Shows a QR code for an object whose id, name and icon arrive as Intent extras, and offers camera
 * scanning and saving the QR card to the gallery. onCreate stores the extras, and initView sizes a
 * square container, fills in the header, icon and name, shows a loading view and calls queryDB.
 * The getData override builds the QR bitmap into a lateinit field that dealData then displays,
 * while dealError shows a failure view whose retry calls queryDB again. The scan button starts a
 * ZXing capture with request code 100, which onActivityResult matches, and the save button renders
 * the card layout to a bitmap and writes it off the main thread.
 */
package weltevik.hzy.app.qrcode

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.google.zxing.integration.android.IntentIntegrator

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.qrcode.zxing.QRCodeUtil

//App二维码
class QRCodeActivity : AppBaseActivity() {

    private var objectId: Int = 0
    private var objectName: String = ""
    private var objectIcon: String = ""
    private var width: Int = 0

    override fun getEmptyLayout(): View  = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing objectId extra keeps the default 0.
        objectId = intent.getIntExtra("objectId", objectId)
        objectName = intent.getStringExtra("objectName")
        // An empty name falls back to the app name, so the card and QR text always carry some
        // name.
        if (objectName.isEmpty()) {
            objectName = resources.getString(R.string.app_name)
        }
        objectIcon = intent.getStringExtra("objectIcon")
        // The extras are read before super.onCreate so the fields already hold them when the base
        // class setup runs.
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<LayoutHeader>(R.id.layout_header), true, mContext.isDefaultSelector)

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的二维码")
        findViewById<LayoutHeader>(R.id.layout_header).viewLine.visibility = View.GONE
        // The screen width minus two 20dp margins and two 16dp paddings; at 1080px wide, with
        // dp2px giving 60 and 48, the result is 1080 - 120 - 96 = 864px.
        width = AppUtil.displayW - StringUtil.dp2px(20f) * 2 - StringUtil.dp2px(16f) * 2
        // The container is made square at the same width as the bitmap that getData generates.
        findViewById<RelativeLayout>(R.id.erweima_layout).run {
            val params = this.layoutParams
            params.width = width
            params.height = width
            this.layoutParams = params
        }
        findViewById<ImageView>(R.id.logo_img).run {
            setImageURLRound(objectIcon, StringUtil.dp2px(5f))
        }
        findViewById<HeaderWithViewLayout>(R.id.header_icon).run { setHeadIcon(objectIcon) }
        findViewById<TextViewApp>(R.id.name_text).run { text = objectName }

        initData()

        // The loading view stays until dealData or dealError replaces it.
        showEmptyLoading()
        queryDB()

        findViewById<TextViewApp>(R.id.saoyisao).setOnClickListener {
            // Repeated taps in quick succession are ignored, so only one permission request or
            // scan starts.
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // 扫一扫
            StringUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    // The accepted formats are QR, Data Matrix and all one-dimensional barcode
                    // types.
                    val list = arrayListOf<String>().apply {
                        add(IntentIntegrator.QR_CODE)//二维码
                        add(IntentIntegrator.DATA_MATRIX)//dm码
                        addAll(IntentIntegrator.ONE_D_CODE_TYPES)//条码
                    }
                    // Request code 100 is the value onActivityResult checks. The custom capture
                    // activity is used, with the beep and the saved barcode image both turned off.
                    IntentIntegrator(mContext).setCaptureActivity(MyCodeCaptureActivity::class.java).setDesiredBarcodeFormats(list).setPrompt("请对准二维码").setBeepEnabled(false).setRequestCode(100).setBarcodeImageEnabled(false).initiateScan()
                }

                override fun deniedAskPermission(name: String) {
                    // Both denial paths show the same settings dialog.
                    PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }

            }, Manifest.permission.CAMERA)
        }
        findViewById<TextViewApp>(R.id.baocun).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // 保存
            StringUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    // Only the card layout is captured, not the whole screen, and a null bitmap
                    // shows the failure toast at once.
                    convertViewToBitmap(findViewById<LinearLayout>(R.id.erweima_root_layout)).let {
                        if (null!=it)
                            // The gallery write runs on a worker thread, and the toast is posted
                            // back to the UI thread. An empty or null returned string counts as
                            // failure.
                            ExecutorObj.newExecutorService().execute {
                                val str = ImageDownloadUtil.saveImageToGallery(mContext, it)
                                runOnUiThread {
                                    showToast(if (!TextUtils.isEmpty(str)) "保存成功" else "保存失败")
                                }
                            }
                        else showToast("保存失败")
                    }
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }

            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    private fun initData() {

    }

    /**
     * dealData reads this field, so it must run after getData has assigned it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bitmapQR: Bitmap
    override fun getData(isFirst: Boolean) {
        super.getData(isFirst)
        // The encoded text carries objectName and objectId as query values. The bitmap size uses
        // width, so initView must have set it first, or the size would be 0.
        bitmapQR = QRCodeUtil.createQRCodeBitmap("http://www.baidu.com?klz=klz://klz/info?name=$objectName&objectId=$objectId", width)
    }

    override fun dealData(isFirst: Boolean) {
        super.dealData(isFirst)
        // The empty or loading overlay is cleared before the QR image is shown.
        showEmptyContentView()
        findViewById<ImageView>(R.id.erweima_img).setImageBitmap(bitmapQR)
    }

    override fun dealError(isFirst: Boolean) {
        super.dealError(isFirst)
        showEmptyFailView("生成二维码错误，请重试")
    }

    override fun retry() {
        super.retry()

        // Retrying runs the same queryDB path that initView starts.
        queryDB()
    }


    //把View转换成Bitmap
    fun convertViewToBitmap(view: View): Bitmap? {
        return AppUtil.loadBitmapFromView(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is parsed for every request code, but it is handled here only for code 100,
        // and all other results go to super.
        val result = IntentIntegrator.parseActivityResult(resultCode, data)
        if (null != result && requestCode == 100) {//摄像头扫描结果
            try {
                // Empty contents mean either a cancelled scan or a code picked from the album. The
                // capture activity returns the album result under the "content" extra, and it is
                // read only when RESULT_OK and data is present, so a cancel shows nothing.
                if (result.contents.isNullOrEmpty()) {
                    LogUtil.show("=====扫描结果========取消或不是直接扫描二维码,扫描的是相册中的二维码", "zxing")
                    if (Activity.RESULT_OK == resultCode && null != data) {
                        val textResult = data.getStringExtra("content")
                        if (!textResult.isNullOrEmpty()) {
                            LogUtil.show("=====相册 二维码扫描结果=========$textResult", "zxing")
                            showToast(textResult)
                        } else showToast("未识别到二维码")
                    }
                } else {
                    LogUtil.show("=====扫描结果=========${result.contents}", "zxing")
                    showToast(result.contents)
                }
            } catch (e: Exception) {
                // Any exception while reading the result is only printed and does not crash the
                // activity.
                e.printStackTrace()
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }


    override fun getLayoutId(): Int = R.layout.qrcode_activity_qr_code

    companion object {
        /**
         * The helper starts the activity directly rather than returning an instance. It uses the
         * same extra keys that onCreate reads.
         */
        fun newInstance(
                mContext: Context,
                objectId: Int,
                objectName: String, objectIcon: String) = mContext.run {
            startActivity(Intent(this, QRCodeActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("objectName", objectName)
                    .putExtra("objectIcon", objectIcon))
        }
    }
}
