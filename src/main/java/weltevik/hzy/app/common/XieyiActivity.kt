/*
 * Shows an agreement text that is fetched from the server. The launcher passes a title and an
 * integer type, and onCreate stores them before the base onCreate runs. initView sets up the
 * header and calls initData, which shows the loading state and requests getXieyi for that type.
 * retry repeats the same two steps. A response with data fills the text view, while a missing body
 * or empty content shows a no-data view named after the title.
 */
package weltevik.hzy.app.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver

import kotlinx.android.synthetic.main.common_activity_xieyi.*

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity

/**
 * 协议页
 */

class XieyiActivity : AppBaseActivity() {

    companion object {
        /**
         * 启动此页面
         */
        fun newInstance(mContext: Context, type: Int, title: String) {
            mContext.startActivity(Intent(mContext, XieyiActivity::class.java).putExtra("title", title).putExtra("type", type))
        }

        const val TYPE_UPDATE = -10
        const val TYPE_XIEYI_PERSON = 0
        const val TYPE_XIEYI_YINSI = 1
    }

    override fun getEmptyLayout(): View = root_layout as View
    private var type = 0
    private var title = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        // A missing type extra falls back to 0, which is the same value as TYPE_XIEYI_PERSON.
        type = intent.getIntExtra("type", 0)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun initView() {
        layout_header.setTitle(title)
        layout_header.viewLine.visibility = View.VISIBLE
        initData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData(type)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(type)
    }

    private fun requestData(type: Int) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getXieyi(type), getMContext(), this as BaseView, object : HttpObserver<XieyiBean>(getMContext()) {

            override fun next(t: BaseResponse<XieyiBean>) {
                // The shared success handling runs on the view before this screen's own handling
                // of the data.
                BaseRequestUtil.nextInfoCommon(getMContext(), this@XieyiActivity as BaseView, null)
                t.data?.let {
                    initViewData(it)
                } ?: run {
                    // With a null data field the page shows "暂无" followed by the title, for
                    // example "暂无" plus the title that was passed in.
                    showEmptyNoDataView("暂无${title}")
                }
            }


            override fun error(errorInfo: String?) {
                // Request failures go to the shared error handler together with this activity as
                // the view.
                BaseRequestUtil.errorInfoCommon(getMContext(), this@XieyiActivity as BaseView, errorInfo, null)
            }
        })

    }

    private fun initViewData(info: XieyiBean) {
        // Null content is shown as an empty string, and then the no-data view is shown as well.
        // For example, content "" clears the text and shows the no-data view.
        xieyi_text.text = info.content?: ""
        if (info.content.isNullOrEmpty()) {
            showEmptyNoDataView("暂无${title}")
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.common_activity_xieyi
    }


}
