/*
 * Defines the contract screens implement so request code can show failure or empty-state layouts
 * and receive user-info and notification results.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean

/**
 * The two result callbacks have empty default bodies, so an implementer overrides only the ones it
 * requests; each receives the response and an error text, both nullable.
 */
interface BaseView {

    /**
     * 显示空布局
     * failResource 展示图片
     */
    fun showEmptyFailView(error: String?, failResource: Int = R.drawable.ic_fail_data)

    /**
     * 用于请求成功完成后 根据请求数据状态展示空加载布局
     */
    fun showEmptyContentView()

    /**
     * 判断当前界面是否显示空加载布局
     */
    fun emptyLoadingIsVisible(): Boolean


    /**
     * 获取个人信息的回调
     */
    fun getUserInfo(t: BaseResponse<PersonInfoBean>?, errorInfo: String?) {}

    /**
     * 获取系统通知的回调
     */
    fun getSimpleNotifyList(t: BaseResponse<List<SimpleNotifyInfoBean>>?, errorInfo: String?) {}
}
