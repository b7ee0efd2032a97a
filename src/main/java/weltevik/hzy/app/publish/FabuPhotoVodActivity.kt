/*
 * Lets a signed-in user compose and publish a news post. The post has a title, body text, a
 * category index, an optional location, and either up to nine images or one video. A confirm click
 * checks the title, the body and a sensitive-word list, then starts the media upload through
 * layout_photo_select. The publish request itself is sent only when a PhotoSelectEvent arrives on
 * the main thread, tagged with this activity's hashCode string and request code 188. Picker
 * results come back through onActivityResult and are loaded into layout_photo_select. The chosen
 * category is kept in optionKind and sent with the post, while location picks update city and the
 * address label.
 */
package weltevik.hzy.app.publish

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector

import hyz.app.gaodemaplibrary.SearchAddressActivity

import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import kotlinx.android.synthetic.main.publish_activity_fabu_photo_vod.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.util.isNoLoginToLogin
import weltevik.hzy.app.video.VideoPlayFragmentActivity

class FabuPhotoVodActivity : AppBaseActivity() {
    /**
     * Read from the launching Intent in onCreate; it defaults to 0, the same value as
     * ENTRY_TYPE_ZIXUN.
     */
    private var entryType = 0
    /**
     * Starts empty and is filled from getCityLocation in initView; a SearchAddressEvent later
     * overwrites it, and its current value is what address_layout passes to SearchAddressActivity.
     */
    internal var city = ""
    /**
     * Set in onActivityResult to the last picked video's duration divided by 1000 using integer
     * division, e.g. 15500 becomes 15.
     */
    private var duration = 0
    /**
     * Index into mListKind of the chosen category; it is both the picker's starting row and the
     * category value sent in requestFabuPhoto.
     */
    internal var optionKind = 0
    /**
     * Filled lazily on the first changeKind call, so the four labels are added only once.
     */
    private val mListKind = ArrayList<String>()
    private var lat = 0.0
    private var lng = 0.0
    private var addressName = ""
    private var province = ""
    private var country = ""

    companion object {
        /**
         * Starts the activity only when isNoLoginToLogin returns true, otherwise returns without
         * launching; entryType travels as an Intent extra that onCreate reads back.
         */
        fun newInstance(mContext: BaseActivity, entryType: Int) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(Intent(mContext, FabuPhotoVodActivity::class.java)
                    .putExtra("entryType", entryType))
        }

        const val ENTRY_TYPE_ZIXUN = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.publish_activity_fabu_photo_vod
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the value is already set for anything the base class runs
        // during its own onCreate; the field's current value 0 is the fallback.
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun initView(){
        // Keeps a city that is already set and asks getCityLocation only while the field is still
        // empty.
        if(city.isEmpty()){
            city = getCityLocation(mContext)
        }
        layout_header.setTitle("发布")
        // On finger lift, window focus is cleared first and the keyboard is then shown for the
        // body field; returning false lets the view still handle the touch normally.
        content_edit_layout.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if(event!!.action == MotionEvent.ACTION_UP) {
                    mContext.window.decorView.clearFocus()
                    EditTextUtil.showSoft(mContext, content_edit_content)
                }
                return false
            }
        })
        // Same pattern as the body area, but the keyboard targets the title field.
        title_edit.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if(event!!.action == MotionEvent.ACTION_UP) {
                    mContext.window.decorView.clearFocus()
                    EditTextUtil.showSoft(mContext, title_edit)
                }
                return false
            }
        })
        // The title is capped at 100 characters here, and the body at 500 further down.
        AppUtil.setLengthInputFilter(title_edit, 100)
        ate_text.setOnClickListener(FabuPhotoVodActivityInitViewClosure3)
        kind_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                changeKind(kind_text)
            }
        })
        // Resets the category to index 0 and shows its label, which matches the first entry that
        // changeKind puts into mListKind.
        optionKind = 0
        kind_text.setText("热点资讯")
        address_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The activity's hashCode string is passed as the third argument; this is the same
                // tag that eventInfo compares for PhotoSelectEvent.
                SearchAddressActivity.newInstance(mContext, city, mContext.hashCode().toString())
            }
        })
        // 188 is the picker request code, also matched in onActivityResult and eventInfo
        layout_photo_select.initData(mContext, 9, 188, photo_num_tip_text, AppUtil.getDisplayW(), 4)
        layout_photo_select.setFromFabu(true)
        layout_photo_select.setClickListener(object : LayoutPhotoSelect.ClickListener {
            // Wraps the tapped local media in a one-item list and opens the player with isLocalVod
            // true, page 1 marked as the last page, and all ids set to zero.
            override fun clickOpenVideoAct(photo: String, url: String) {
                val mList = ArrayList<DataInfoBean>()
                val bean = DataInfoBean()
                bean.setPhoto(photo)
                bean.setUrl(url)
                mList.add(bean)
                val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
                event.listInfo = mList
                event.entryType = 0
                event.isLocalVod = true
                event.userId = 0
                event.vodId = 0
                event.categoryId = 0
                event.positionInfo = 0
                event.eventType = ""
                event.pageNum = 1
                event.isLastPage = true
                VideoPlayFragmentActivity.newInstance(mContext, 0, event)
            }

            override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {
            }

            override fun deleteInfo(item: PhotoListBean) {
                super.deleteInfo(item)
            }
        })
        AppUtil.setLengthInputFilter(content_edit_content, 500)
        content_edit_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Because the input filter stops the body at 500 characters, this fires when the
            // length reaches exactly 500, e.g. on typing the 500th character.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length >= 500) {
                    mContext.showToast("最多输入500字")
                    return
                }
            }
        })
        confirm_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                // Checks run in the order title, body, sensitive words; the first failure shows a
                // toast and returns, so no upload starts.
                val title = title_edit.text
                if (null == title || title.isEmpty()) {
                    mContext.showToast("请输入标题内容")
                    return
                }
                val text = content_edit_content.text
                if (null == text || text.isEmpty()) {
                    mContext.showToast("请输入文章内容")
                    return
                }
                val contentStr = content_edit_content.text.toString()
                // The sensitive-word check runs over the whole body string.
                if (MinganciUtil.isContainMinganci(mContext, contentStr)) {
                    mContext.showToast("含违禁内容请重新输入")
                    return
                }
                if (!contentStr.isNotEmpty()) {
                    if (layout_photo_select.getCurrentRealImgListSize() > 0) {
                        layout_photo_select.requestUploadPhoto(mContext)
                        return
                    }
                    showToast("发布内容不能为空")
                    return
                }
                // Only the media upload starts here; requestFabuPhoto runs later, from eventInfo,
                // when a matching PhotoSelectEvent arrives.
                layout_photo_select.requestUploadPhoto(mContext)
            }
        })
        fabu_biaoqing.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput(this@FabuPhotoVodActivity)
            }
        })
        fabu_tupian.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Refuses with a toast when a video is already in the list, because images and
                // video cannot be mixed; with images or nothing selected it calls photoClick.
                if (layout_photo_select.getCurrentRealImgListSize() > 0) {
                    if (layout_photo_select.isSelectVideo()) {
                        mContext.showToast("图片和视频不能同时发布")
                        return
                    }
                }
                layout_photo_select.photoClick(mContext, null)
            }
        })
        fabu_shipin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Any existing media makes this return with a toast, one message when it is a
                // video and another when it is images.
                if (layout_photo_select.getCurrentRealImgListSize() > 0) {
                    if (layout_photo_select.isSelectVideo()) {
                        mContext.showToast("最多发布一个视频")
                    } else {
                        mContext.showToast("图片和视频不能同时发布")
                    }
                    return
                }
            }
        })
        initData()
    }

    private fun initData() {
        requestData()
    }

    private fun changeKind(textView: TextView?) {
        AppUtil.hideInput(mContext)
        if (mListKind.isEmpty()) {
            mListKind.add("热点资讯")
            mListKind.add("公司动态")
            mListKind.add("行业新闻")
            mListKind.add("政策解读")
        }
        // optionKind sets the picker's starting row; the chosen row index options1 becomes the new
        // optionKind and its label is shown, e.g. picking the third label sets optionKind to 2.
        PickerDialogUtil.initStringPickerView(mContext, optionKind, mListKind, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View) {
                textView!!.setText(mListKind[options1])
                optionKind = options1
            }
        }, "选择资讯分类", R.color.black).show()
    }

    private fun requestData() {
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled picks and results without data; only request code 188, the picker
        // code, is handled.
        if (data != null && resultCode == RESULT_OK) {
            when (requestCode) {
                188 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val photoListBean = ArrayList<PhotoListBean>()
                    for (item in selectList) {
                        // The media type is matched case-insensitively by substring; items that
                        // are neither video nor image are skipped.
                        if (item.pictureType.contains("video", true)) {
                            //视频
                            val pathUri = item.path
                            // A video uses its path for both the preview and the video, and the
                            // selection limit drops to 1.
                            val bean = PhotoListBean().apply {
                                photoPath = pathUri
                                videoPath = pathUri
                                duration = AppUtil.getLocalVideoDuration(pathUri)
                                isVideo = true
                            }
                            duration = (bean.duration / 1000)
                            photoListBean.add(bean)
                            // The vod flag and the limit are set per item, so if the result mixes
                            // types, the last item's type decides them.
                            layout_photo_select.setVod(true)
                            layout_photo_select.setSELECT_LIMIT_NUM(1)
                        } else if (item.pictureType.contains("image", true)) {
                            //图片
                            val bean = PhotoListBean().apply {
                                photoPath = item.path
                                isVideo = false
                            }
                            photoListBean.add(bean)
                            layout_photo_select.setVod(false)
                            layout_photo_select.setSELECT_LIMIT_NUM(9)
                        }
                    }
                    // All converted items are passed in one call, together with the counter text
                    // view.
                    layout_photo_select.setData(mContext, photoListBean, photo_num_tip_text)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        // Event types other than 6 are ignored.
        when (event.type) {
            // type 6 carries a selected @-mention
            6 -> {
                // The id is turned into a String before it is stored in the span.
                content_edit_content.addAtSpan(event.ateValue, event.ateName, event.ateId.toString() + "")
                content_edit_content.viewTreeObserver.addOnGlobalLayoutListener(FabuPhotoVodActivityUpdateInfoClosure(this))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Only events tagged with this activity's hashCode string are handled, so selection events
        // meant for other screens do not trigger a publish.
        if (mContext.hashCode().toString() == event.eventType) {
            when (event.getRequestCode()) {
                188 -> {
                    requestFabuPhoto()
                }
            }
        }
    }

    /**
     * Posted with type 0 after a successful publish.
     */
    class PublishSuccessEvent {
        var type = 0
    }

    /** 发布 */
    private fun requestFabuPhoto() {
        // Shows a loading dialog, then sends the user id, title, body, the photo value from
        // layout_photo_select, and optionKind as the category.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().fabuZixun(
                getUserId(mContext), title_edit.getText().toString(),
                content_edit_content.getText().toString(), layout_photo_select.getPhoto(), optionKind
        ), mContext, this, object : HttpObserver<String>(mContext) {
            // On success the common handler runs, the server message is shown as a centred toast,
            // a PublishSuccessEvent is posted, and MainActivity is opened.
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@FabuPhotoVodActivity, null, 1)
                mContext.showToastCenterText(t.msg)
                val event = PublishSuccessEvent()
                event.type = 0
                EventBusUtil.post(event)
                MainActivity.newInstance(mContext)
            }

            override fun error(errorInfo: String?) {
                // Failures are handed to the shared error handler together with the raw error
                // text.
                BaseRequestUtil.errorInfoCommon(mContext, this@FabuPhotoVodActivity, errorInfo, null, 1)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // Copies the picked place into the location fields; the label joins city, the area value
        // stored in country, and the place name with no separators.
        addressName = event.addressName
        lat = event.latitude
        lng = event.longitude
        city = event.addressCity
        province = event.addressProvince
        country = event.addressArea
        address_text.setText(city + country + addressName)
    }
}
