/*
 * Scanning screen that reads codes from the camera through zxing's CaptureManager on a
 * DecoratedBarcodeView, or from one gallery image. The header's "相册" action asks for storage
 * permissions, opens PictureSelector and, on return, decodes the first selected image off the main
 * thread with QRCodeUtil. A gallery result finishes with RESULT_OK and the text in the "content"
 * extra. Camera results are produced by CaptureManager itself. Lifecycle, permission and
 * save-state callbacks are forwarded to the manager, which exists only after initView, hence the
 * null-safe calls.
 */
package weltevik.hzy.app.qrcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.qrcode.zxing.QRCodeUtil

/**
 * 扫一扫：相机扫描二维码/条码（zxing CaptureManager），也可从相册选择图片识别
 * 调用方式：IntentIntegrator(activity).setCaptureActivity(MyCodeCaptureActivity::class.java)...initiateScan()
 * 相机扫描结果按 zxing 的方式返回（IntentIntegrator.parseActivityResult 读取），
 * 相册识别结果以 RESULT_OK 返回，文本放在 "content" 中
 */
class MyCodeCaptureActivity : AppBaseActivity() {

    companion object {
        private const val REQUEST_CODE_ALBUM = 1001
    }

    private var capture: CaptureManager? = null
    /**
     * Holds the creation bundle because initView takes no bundle but the CaptureManager needs it
     * to restore its state.
     */
    private var savedState: Bundle? = null

    override fun getLayoutId(): Int = R.layout.qrcode_activity_my_code_capture

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Stored before super.onCreate so the bundle is in savedState before creation continues.
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        val layoutHeader = findViewById<LayoutHeader>(R.id.layout_header)
        layoutHeader.setTitle("扫一扫")
        layoutHeader.getFabiaoText().visibility = View.VISIBLE
        layoutHeader.getFabiaoText().text = "相册"
        layoutHeader.getFabiaoText().setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openAlbum()
        }

        val barcodeView = findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner)
        val manager = CaptureManager(this, barcodeView)
        // Scan options come from the launching intent. decode() then starts continuous camera
        // decoding.
        manager.initializeFromIntent(intent, savedState)
        manager.decode()
        capture = manager
    }

    //相册选择图片
    private fun openAlbum() {
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(this@MyCodeCaptureActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .previewImage(true)
                        .isCamera(false)
                        .isGif(false)
                        .enableCrop(false)
                        .compress(false)
                        .forResult(REQUEST_CODE_ALBUM)
            }

            override fun deniedAskPermission(name: String) {
                // Both denial paths show the same permission explanation dialog, and the gallery
                // is not opened.
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    //识别相册图片中的二维码
    private fun decodeAlbumImage(path: String) {
        // Decoding a file can be slow, so it runs on an executor thread while a loading dialog is
        // shown. The result is handled back on the UI thread.
        mContext.showDialogLoading(true)
        ExecutorObj.newExecutorService().execute {
            val content = QRCodeUtil.syncDecodeQRCode(path)
            runOnUiThread {
                // If the activity is already finishing, the result is discarded.
                if (isFinishing) return@runOnUiThread
                mContext.showDialogLoading(false)
                // A null or empty result keeps the screen open for another try.
                if (content.isNullOrEmpty()) {
                    showToast("未识别到二维码")
                } else {
                    LogUtil.show("=====相册图片识别结果=========$content", "zxing")
                    setResult(Activity.RESULT_OK, Intent().putExtra("content", content))
                    finish()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_OK && data != null) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            // Only the first selected image is decoded. An empty selection is ignored.
            if (!selectList.isNullOrEmpty()) {
                decodeAlbumImage(selectList[0].path)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        capture?.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        capture?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val barcodeView = findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner)
        // The barcode view gets the key first. If it does not consume it, or the view is missing,
        // the normal activity handling applies.
        return (barcodeView != null && barcodeView.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event)
    }
}
