/*
 * Shows a choice between two verification kinds, enterprise or engineer, and opens
 * UploadInfoActivity with the chosen kind and its title. The choice is held in entryType and
 * title, which are set by the two toggle buttons and read when confirm is tapped. When the screen
 * is built, the current user's info is requested through requestUserInfo, with this activity as
 * the receiver. The result arrives in getUserInfo, and retry repeats the same request after a
 * failure. A skip link leads to MainActivity, and it is hidden when the screen was opened with
 * FROM_TYPE_MINE.
 */
package weltevik.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.requestUserInfo
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.MainActivity
import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity

/**
 * 认证设置
 */
class RenzhengTempActivity : AppBaseActivity() {

    companion object {

        /**
         * Starts the screen and passes fromType as an extra; callers that leave it out get
         * FROM_TYPE_NORMAL, which shows the skip link.
         */
        fun newInstance(mContext: BaseActivity, fromType: Int = FROM_TYPE_NORMAL) {
            mContext.startActivity(Intent(mContext, RenzhengTempActivity::class.java)
                    .putExtra("fromType", fromType)
            )
        }

        const val FROM_TYPE_NORMAL = 0
        const val FROM_TYPE_MINE = 1
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_renzheng_temp
    }

    /**
     * entryType 0 pairs with the title "企业认证" and 1 with "工程师认证"; the two click handlers always
     * set both together, so they stay in step.
     */
    private var entryType = 0
    private var fromType = 0
    private var title = "企业认证"

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // If the extra is missing, the field's own starting value of 0 (FROM_TYPE_NORMAL) is kept.
        fromType = intent.getIntExtra("fromType", fromType)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<TextViewApp>(R.id.tiaoguo_renzheng_text).visibility = if (fromType == FROM_TYPE_MINE) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.tiaoguo_renzheng_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            MainActivity.newInstance(mContext)
        }
        // Starts with the enterprise button selected, matching the starting values entryType 0 and
        // "企业认证".
        findViewById<TextViewApp>(R.id.qiye_rz).isSelected = true
        findViewById<TextViewApp>(R.id.qiye_rz).setOnClickListener {
            findViewById<TextViewApp>(R.id.qiye_rz).isSelected = true
            findViewById<TextViewApp>(R.id.gongchengs_rz).isSelected = false
            entryType = 0
            title = "企业认证"
        }
        findViewById<TextViewApp>(R.id.gongchengs_rz).setOnClickListener {
            findViewById<TextViewApp>(R.id.qiye_rz).isSelected = false
            findViewById<TextViewApp>(R.id.gongchengs_rz).isSelected = true
            entryType = 1
            title = "工程师认证"
        }
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UploadInfoActivity.newInstance(mContext, entryType, title)
        }
        initData()
    }

    private fun initData() {
        this.showEmptyLoading()
        requestUserInfo(mContext, this, getUserId(mContext))
    }

    override fun retry() {
        this.showEmptyLoading()
        requestUserInfo(mContext, this, getUserId(mContext))
    }

    /**
     * A null response goes to the shared error handler with errorInfo; a response that is present
     * but has null data calls nothing.
     */
    override fun getUserInfo(t: BaseResponse<PersonInfoBean>?, errorInfo: String?) {
        when (t) {
            null -> BaseRequestUtil.errorInfoCommon(mContext, this, errorInfo, null)
            else -> {
                if (t.data != null) {
                    BaseRequestUtil.nextInfoCommon(mContext, this, null)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
