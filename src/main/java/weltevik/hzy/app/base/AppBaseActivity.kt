/*
 * Base activity that handles an invalid token by clearing stored login data and opening the login
 * screen. It restarts the app by finishing every other activity, launching the splash screen and
 * finishing itself.
 */
package weltevik.hzy.app.base

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppManager

import weltevik.hzy.app.common.SplashActivity
import weltevik.hzy.app.login.LoginLayoutActivity
import weltevik.hzy.app.login.LoginUtil

abstract class AppBaseActivity : BaseActivity() {

    override fun tokenInvalid() {
        LoginUtil.clearLoginInfo(mContext)
        LoginLayoutActivity.newInstance(mContext, 1, 0, false, false)
    }

    override fun restartAllAct(): Boolean {
        AppManager.finishAllActivityExcludeCurrent()
        SplashActivity.newInstance(this, true)
        this.finish()
        return true
    }
}
