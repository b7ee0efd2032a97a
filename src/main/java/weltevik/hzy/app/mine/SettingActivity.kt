/*
 * Settings screen, opened through newInstance only after the login check. Its rows open password
 * flows in LoginDealActivity, the phone-change flow, the agreement and privacy pages, and a logout
 * confirmation. The version label and masked phone rows are filled by initData, which runs at the
 * end of initView and again on every onResume, so a phone number changed elsewhere shows when the
 * user returns. Logout clears stored login info, calls finishAllActivityExcludeCurrent, opens the
 * login screen and finishes this activity.
 */
package weltevik.hzy.app.mine

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import weltevik.hzy.app.R
import weltevik.hzy.app.base.AppBaseActivity
import weltevik.hzy.app.common.AppTipDialogFragment
import weltevik.hzy.app.common.XieyiActivity
import weltevik.hzy.app.login.LoginDealActivity
import weltevik.hzy.app.login.LoginLayoutActivity
import weltevik.hzy.app.login.LoginUtil
import weltevik.hzy.app.util.isNoLoginToLogin

/**
 * 设置
 */
class SettingActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, SettingActivity::class.java))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_setting
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("设置")

        //修改登录密码：先校验原密码
        findViewById<TextViewApp>(R.id.xiugai_mima_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            LoginDealActivity.newInstance(mContext, "输入原登录密码", 13, 1)
        }

        //设置支付密码
        findViewById<TextViewApp>(R.id.zhifu_mima_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            LoginDealActivity.newInstance(mContext, "设置支付密码", 14, 1)
        }

        //更换绑定手机号
        findViewById<LinearLayout>(R.id.genghuan_phone_layout).setOnClickListener(SettingActivityInitViewClosure3(this))

        //用户协议
        findViewById<TextViewApp>(R.id.yonghu_xieyi_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            XieyiActivity.newInstance(mContext, XieyiActivity.TYPE_XIEYI_PERSON, "用户协议")
        }

        //隐私政策
        findViewById<TextViewApp>(R.id.yinsi_zhengce_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            XieyiActivity.newInstance(mContext, XieyiActivity.TYPE_XIEYI_YINSI, "隐私政策")
        }

        //当前版本（仅展示）
        findViewById<LinearLayout>(R.id.banben_layout).setOnClickListener(SettingActivityInitViewClosure4)

        //当前账号（仅展示）
        findViewById<LinearLayout>(R.id.zhanghao_layout).setOnClickListener(SettingActivityInitViewClosure5)

        //退出登录
        findViewById<TextViewApp>(R.id.tuichu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Only onConfirmClick is overridden on this listener, so logout happens only through
            // the confirm button.
            val fragment = AppTipDialogFragment.newInstance("确定退出登录吗？")
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    logout()
                }
            }
            fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }

        // On the first open initData runs here and again in onResume. It only sets text, so
        // running it twice changes nothing else.
        initData()
    }

    override fun onResume() {
        super.onResume()
        //更换手机号后回到这里时刷新
        initData()
    }

    private fun initData() {
        // Example: a versionName of "1.2.0" shows as "V1.2.0"; when it can't be read, the label is
        // just "V".
        findViewById<TextViewApp>(R.id.banben_text).text = "V" + getVersionName()
        // The account row and the phone row both show the same masked number from the stored login
        // phone.
        findViewById<TextViewApp>(R.id.zhanghao_text).text = AppUtil.hidePhone(mContext.getPhone())
        findViewById<TextViewApp>(R.id.phone_text).text = AppUtil.hidePhone(mContext.getPhone())
    }

    private fun getVersionName(): String {
        return try {
            // A null versionName and a failed lookup both give an empty string.
            packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    //退出登录：清空登录信息，关闭其它页面，回到登录页
    private fun logout() {
        // Login info is cleared first, so the login screen opened next starts without the old
        // session, and this activity is finished last.
        LoginUtil.clearLoginInfo(mContext)
        AppManager.finishAllActivityExcludeCurrent()
        LoginLayoutActivity.newInstance(mContext, 1, 0, false, false)
        finish()
    }
}
