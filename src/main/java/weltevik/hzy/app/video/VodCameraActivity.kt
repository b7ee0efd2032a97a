package weltevik.hzy.app.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import org.greenrobot.eventbus.EventBus
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import java.io.File

/**
 * 拍摄：拍照或录制短视频后交给调用方。
 * 这里没有可用的相机，改为从文件中选择一张照片或一段视频（PictureSelector），
 * 结果与拍摄完成时一样经 EventBus 发出：照片 TakePhotoEvent(path)，视频 VideoEventBean(path, thumbPath, duration)。
 */
class VodCameraActivity : AppBaseActivity() {

    companion object {
        const val REQUEST_CODE_SELECT = 1881

        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, VodCameraActivity::class.java))
        }
    }

    private var isSelectOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        isSelectOpened = savedInstanceState?.getBoolean("isSelectOpened") ?: false
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isSelectOpened", isSelectOpened)
    }

    override fun getLayoutId(): Int = R.layout.vod_activity_vod_camera

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun initView() {
        findViewById<View>(R.id.select_vod_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openSelector()
        }
        if (!isSelectOpened) openSelector()
    }

    /** 选择一张照片或一段视频，代替拍摄 */
    private fun openSelector() {
        isSelectOpened = true
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofAll())
            .selectionMode(PictureConfig.SINGLE)
            .maxSelectNum(1)
            .minSelectNum(1)
            .isCamera(false)
            .isGif(false)
            .compress(false)
            .forResult(REQUEST_CODE_SELECT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_SELECT) return
        if (resultCode != Activity.RESULT_OK || data == null) {
            finish()
            return
        }
        val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
        if (selectList.isEmpty()) {
            finish()
            return
        }
        val item = selectList[0]
        val path = if (item.isCompressed) item.compressPath else item.path
        if (path.isNullOrEmpty() || !File(path).exists()) {
            showToast("文件不存在")
            return
        }
        if (item.pictureType?.contains("video", true) == true) {
            val event = VideoEventBean()
            event.path = path
            event.duration = AppUtil.getLocalVideoDuration(path)
            event.mimeType = item.pictureType
            event.size = File(path).length()
            event.title = File(path).name
            EventBus.getDefault().post(event)
        } else {
            EventBus.getDefault().post(TakePhotoEvent(path))
        }
        finish()
    }
}
