/*
 * Presenter contract: an optional view to update, plus the hosting activity.
 */
package hzy.app.networklibrary.base

interface BasePresenter {
    var baseView: BaseView?
    var mContext: BaseActivity
}
